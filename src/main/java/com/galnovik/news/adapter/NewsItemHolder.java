package com.galnovik.news.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one row of the news list.
 */
final class NewsItemHolder {
	TextView title;
	TextView digest;
	ImageView image;
}

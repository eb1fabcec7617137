/*
 * Caches a category row's thumbnail, title and subtitle views, found once in newView.
 */
package com.galnovik.wallpaper.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class CategoryViewHolder {
	ImageView thumbnail;
	TextView title;
	TextView subtitle;
}

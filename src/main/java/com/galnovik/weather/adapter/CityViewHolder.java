package com.galnovik.weather.adapter;

import android.widget.TextView;

/**
 * Cached in a search row's tag.
 */
final class CityViewHolder {
	TextView nameText;
	TextView aliasText;
}

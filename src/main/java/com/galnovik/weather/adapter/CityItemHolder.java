package com.galnovik.weather.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Cached in a saved-city row's tag.
 */
final class CityItemHolder {
	ImageView locationIcon;
	ImageView conditionIcon;
	ImageView selectedIndicator;
	TextView cityName;
	TextView currentLabel;
	TextView temperatureText;
	RelativeLayout contentLayout;
	LinearLayout leftLayout;
	LinearLayout deleteLayout;
	CheckBox checkBox;
}

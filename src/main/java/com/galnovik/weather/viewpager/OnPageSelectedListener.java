package com.galnovik.weather.viewpager;

/**
 * Told which page of the weather pager is now shown.
 */
public interface OnPageSelectedListener {
	void onPageSelected(int position);
}

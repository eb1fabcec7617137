package com.galnovik.news.ui;

import android.support.v4.view.ViewPager;

/**
 * Keeps the activity's position on the article shown, which sharing reads.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final SingleNewsActivity activity;

	PageChangeListener(SingleNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		activity.position = position;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}

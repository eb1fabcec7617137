/*
 * Keeps the banner indicator radio buttons in step with the banner ViewPager. On each page
 * selection, it unchecks the button that was checked, checks the one for the new page, and stores
 * that index in adapter.currentPage.
 */
package com.galnovik.appstore.adapter;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

final class PageChangeListener
		implements
			ViewPager.OnPageChangeListener {

	final AppListAdapter adapter;

	PageChangeListener(AppListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	public final void onPageScrollStateChanged(int i) {
	}

	public final void onPageScrolled(int i, float f, int j) {
	}

	public final void onPageSelected(int page) {
		// The page modulo the banner count picks the indicator, so with 3 banners page 4 maps to
		// indicator 1.
		int index = page % adapter.bannerViews.size();
		if (index != adapter.currentPage)
			((RadioButton) adapter.indicatorGroup.getChildAt(adapter.currentPage))
					.setChecked(false);
		((RadioButton) adapter.indicatorGroup.getChildAt(index)).setChecked(true);
		adapter.currentPage = index;
	}
}

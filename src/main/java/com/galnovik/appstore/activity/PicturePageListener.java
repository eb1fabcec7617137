/*
 * Keeps the screenshot viewer's indicator radio buttons in step with the pager: on each page
 * change it unchecks the previously selected button, checks the new one and records the new page
 * in currentIndex. The indicator group needs one child per page, in page order.
 */
package com.galnovik.appstore.activity;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

/**
 * 截图列表翻页事件监听器
 * 
 */
final class PicturePageListener implements ViewPager.OnPageChangeListener
{
	final AppPictureFullScreanViewActivity activity;

	PicturePageListener(AppPictureFullScreanViewActivity appVpPictureAppFullScreanViewActivity)
	{
		activity = appVpPictureAppFullScreanViewActivity;
	}

	public final void onPageScrollStateChanged(int i)
	{
	}

	public final void onPageScrolled(int i, float f, int j)
	{
	}

	/**
	 * 当翻页发生时
	 */
	public final void onPageSelected(int pageNum)
	{
		if (pageNum != activity.currentIndex)
		{
			((RadioButton) activity.indicatorGroup.getChildAt(activity.currentIndex)).setChecked(false);
		}
		((RadioButton) activity.indicatorGroup.getChildAt(pageNum)).setChecked(true);
		activity.currentIndex = pageNum;
		return;
	}
}

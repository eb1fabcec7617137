/*
 * Dispatches by the clicked view's id: sort_by_time calls sortByTime and sort_by_popularity calls
 * sortByPopularity on the activity. Other ids do nothing.
 */
package com.galnovik.wallpaper.ui;

import android.view.View;

import com.galnovik.wallpaper.ViewIds;

final class SingleCategoryTabClick implements View.OnClickListener {
	final SingleCategoryActivity activity;

	SingleCategoryTabClick(SingleCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == ViewIds.sort_by_time) {
			this.activity.sortByTime();
		} else if (v.getId() == ViewIds.sort_by_popularity) {
			this.activity.sortByPopularity();
		}
	}
}

/*
 * Dispatches by the clicked view's id. sort_by_time calls sortByTime, sort_by_popularity calls
 * sortByPopularity, and any other id does nothing.
 */
package com.galnovik.wallpaper.ui;

import android.view.View;

import com.galnovik.wallpaper.ViewIds;

final class SingleFragmentNavClick implements View.OnClickListener {
	final SingleFragment fragment;

	SingleFragmentNavClick(SingleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == ViewIds.sort_by_time) {
			this.fragment.sortByTime();
		} else if (v.getId() == ViewIds.sort_by_popularity) {
			this.fragment.sortByPopularity();
		}
	}
}

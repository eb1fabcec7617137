/*
 * Routes taps on a CategoryFragment's two sort buttons, matched by view id, to its time or
 * popularity sort. Taps on any other view are ignored.
 */
package com.galnovik.wallpaper.ui;

import android.view.View;

import com.galnovik.wallpaper.ViewIds;

/**
 * 点击分类栏排序
 */
final class CategoryClickListener implements View.OnClickListener {
	final CategoryFragment fragment;

	CategoryClickListener(CategoryFragment categoryfragment) {
		fragment = categoryfragment;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == ViewIds.sortTimeButton)
			fragment.selectTimeSort();
		else if (view.getId() == ViewIds.sortPopButton)
			fragment.selectPopSort();
	}
}

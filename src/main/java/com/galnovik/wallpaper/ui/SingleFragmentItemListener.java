/*
 * Passes each item reported through onItemClick straight to SingleFragment.openWallpaper, without
 * checking or filtering it.
 */
package com.galnovik.wallpaper.ui;

import com.galnovik.wallpaper.model.WallpaperItem;

final class SingleFragmentItemListener implements WallpaperItemListener {
	final SingleFragment fragment;

	SingleFragmentItemListener(SingleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(WallpaperItem item) {
		this.fragment.openWallpaper(item);
	}
}

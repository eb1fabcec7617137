/*
 * Passes each item reported through onItemClick directly to SingleCategoryActivity.openWallpaper,
 * without any check or filtering.
 */
package com.galnovik.wallpaper.ui;

import com.galnovik.wallpaper.model.WallpaperItem;

final class SingleCategoryItemListener implements WallpaperItemListener {
	final SingleCategoryActivity activity;

	SingleCategoryItemListener(SingleCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(WallpaperItem item) {
		this.activity.openWallpaper(item);
	}
}

package com.galnovik.wallpaper.ui;

import com.bluefay.log.Log2;
import com.galnovik.wallpaper.model.WallpaperItem;

final class LocalItemClickListener implements WallpaperItemListener {

	final LocalFragment fragment;

	LocalItemClickListener(LocalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(WallpaperItem wallpaperItem) {
		Log2.debug("mThumbItemListener:" + wallpaperItem, new Object[0]);
		boolean inEditMode = fragment.isEditMode();

		// In edit mode a tap toggles selection keyed by the item's id; otherwise the item is viewed
		// (viewWallpaper).
		if (inEditMode) {
			String id = wallpaperItem.id;
			fragment.toggleSelection(id);
		} else {
			LocalFragment.viewWallpaper(fragment, wallpaperItem);
		}

	}

}

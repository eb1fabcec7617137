/*
 * Passes each item reported through onItemClick straight to SearchResultActivity.openWallpaper,
 * with no check or filtering.
 */
package com.galnovik.wallpaper.ui;

import com.galnovik.wallpaper.model.WallpaperItem;

final class SearchResultItemListener implements WallpaperItemListener {
	final SearchResultActivity activity;

	SearchResultItemListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(WallpaperItem item) {
		this.activity.openWallpaper(item);
	}
}

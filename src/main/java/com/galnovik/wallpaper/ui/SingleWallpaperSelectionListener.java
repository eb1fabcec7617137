/*
 * Keeps SingleWallpaperActivity in step with its gallery. When a new position is selected, it
 * takes that item from galleryAdapter as the current wallpaper, calls showInfo and
 * imageLoader.a(), then passes the wallpaper to actionBar.loadThumbnail.
 */
package com.galnovik.wallpaper.ui;

import android.view.View;
import android.widget.AdapterView;

import com.galnovik.wallpaper.model.WallpaperItem;

final class SingleWallpaperSelectionListener implements AdapterView.OnItemSelectedListener {
	final SingleWallpaperActivity activity;

	SingleWallpaperSelectionListener(SingleWallpaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view,
			int position, long id) {
		com.bluefay.b.g.a("onItemSelected arg2=%d", Integer.valueOf(position));
		// Repeat reports of the same position do nothing. For example, selecting 3 twice runs the
		// update once.
		if (position != this.activity.lastPosition) {
			this.activity.lastPosition = position;
			this.activity.wallpaper = ((WallpaperItem) this.activity.galleryAdapter
					.getItem(position));

			this.activity.showInfo();

			this.activity.imageLoader.a();

			this.activity.actionBar.loadThumbnail(this.activity.wallpaper);
		}
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
		com.bluefay.b.g.a("onNothingSelected", new Object[0]);
	}
}

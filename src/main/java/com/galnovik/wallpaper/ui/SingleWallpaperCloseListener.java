/*
 * Click listener that finishes the SingleWallpaperActivity it was built with, whichever view was
 * tapped.
 */
package com.galnovik.wallpaper.ui;

import android.view.View;

final class SingleWallpaperCloseListener implements View.OnClickListener {
	final SingleWallpaperActivity activity;

	SingleWallpaperCloseListener(SingleWallpaperActivity singlewallpaperactivity) {
		activity = singlewallpaperactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}

/*
 * Runnable that calls the CategoryFragment's imageLoader.loadImages when run.
 */
package com.galnovik.wallpaper.ui;

final class CategoryRefreshRunnable implements Runnable {
	final CategoryFragment fragment;

	CategoryRefreshRunnable(CategoryFragment categoryfragment) {
		fragment = categoryfragment;
	}

	@Override
	public final void run() {
		fragment.imageLoader.loadImages();
	}
}

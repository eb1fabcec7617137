/*
 * Runnable whose run does nothing; it only holds the WallpaperApplier passed in.
 */
package com.galnovik.wallpaper.ui;

/**
 * 空操作
 */
final class NoOpRunnable implements Runnable {
	final WallpaperApplier applier;

	NoOpRunnable(WallpaperApplier applier) {
		this.applier = applier;
	}

	@Override
	public final void run() {
	}
}

/*
 * When run, asks the fragment's thumbLoader to load whatever thumbnails are pending.
 */
package com.galnovik.wallpaper.ui;

final class LocalRefreshRunnable implements Runnable {

	final LocalFragment fragment;

	LocalRefreshRunnable(LocalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.thumbLoader.loadPending();
	}

}

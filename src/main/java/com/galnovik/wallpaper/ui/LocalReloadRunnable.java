package com.galnovik.wallpaper.ui;

final class LocalReloadRunnable implements Runnable {

	final LocalFragment fragment;

	LocalReloadRunnable(LocalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Same access$2600 step that LocalHandler runs after updating paths.
		LocalFragment.access$2600(fragment);
	}

}

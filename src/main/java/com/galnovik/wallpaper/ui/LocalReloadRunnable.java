package com.galnovik.wallpaper.ui;

final class LocalReloadRunnable implements Runnable {

	final LocalFragment fragment;

	LocalReloadRunnable(LocalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Same refreshList step that LocalHandler runs after updating paths.
		LocalFragment.refreshList(fragment);
	}

}

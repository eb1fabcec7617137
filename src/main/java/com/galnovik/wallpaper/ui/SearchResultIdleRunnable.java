/*
 * Runnable that refreshes the activity's loadingAdapter each time it runs; it holds no other
 * state.
 */
package com.galnovik.wallpaper.ui;

final class SearchResultIdleRunnable implements Runnable {
	final SearchResultActivity activity;

	SearchResultIdleRunnable(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.loadingAdapter.refresh();
	}
}

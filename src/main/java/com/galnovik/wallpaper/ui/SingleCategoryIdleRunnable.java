/*
 * Runnable that refreshes the category activity's loadingAdapter whenever it is run, holding
 * nothing but the activity.
 */
package com.galnovik.wallpaper.ui;

final class SingleCategoryIdleRunnable implements Runnable {
	final SingleCategoryActivity activity;

	SingleCategoryIdleRunnable(SingleCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.loadingAdapter.refresh();
	}
}

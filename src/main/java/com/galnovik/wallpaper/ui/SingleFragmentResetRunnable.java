/*
 * When run, it moves the fragment's list to position 1 and then refreshes its loadingAdapter.
 */
package com.galnovik.wallpaper.ui;

final class SingleFragmentResetRunnable implements Runnable {
	final SingleFragment fragment;

	SingleFragmentResetRunnable(SingleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		this.fragment.listView.setSelection(1);
		this.fragment.loadingAdapter.refresh();
	}
}

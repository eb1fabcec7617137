/*
 * Each time scrolling comes to rest, tells the fragment's thumbLoader to load its pending
 * thumbnails. The per-frame onScroll callback does nothing.
 */
package com.galnovik.wallpaper.ui;

import android.widget.AbsListView;

final class LocalScrollListener implements AbsListView.OnScrollListener {

	final LocalFragment fragment;

	LocalScrollListener(LocalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			fragment.thumbLoader.loadPending();
		}
	}

}

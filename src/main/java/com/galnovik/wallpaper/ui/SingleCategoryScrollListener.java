/*
 * Turns list scrolling into paging for SingleCategoryActivity. onScroll records whether the last
 * row is in view, and an idle stop there requests the next page when the last response reported
 * more.
 */
package com.galnovik.wallpaper.ui;

import android.widget.AbsListView;

final class SingleCategoryScrollListener implements AbsListView.OnScrollListener {
	final SingleCategoryActivity activity;

	SingleCategoryScrollListener(SingleCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		com.bluefay.b.g.a("onScroll firstVisibleItem=" + firstVisibleItem
				+ " visibleItemCount=" + visibleItemCount
				+ " totalItemCount=" + totalItemCount, new Object[0]);

		// check the last item is visible or not.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			// For example, first 6, visible 4 and total 10 give 6 + 4 = 10, so the last row counts
			// as shown.
			this.activity.atLastRow = true;
		} else {
			this.activity.atLastRow = false;
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		com.bluefay.b.g.a("onScrollStateChanged scrollState=" + scrollState,
				new Object[0]);

		// when scroll state becomes IDLE.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (this.activity.atLastRow) {
				// The flag is cleared first, so one stop at the bottom requests at most one page
				// until onScroll sets it again.
				this.activity.atLastRow = false;
				// reached last item, asks for more data.
				if (this.activity.hasNext) {
					this.activity.loadNextPage();
				}
			}

			this.activity.loadingAdapter.refresh();
		}
	}
}

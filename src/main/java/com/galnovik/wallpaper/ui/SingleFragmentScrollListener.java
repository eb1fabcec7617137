/*
 * Drives paging and the header for SingleFragment's list. onScroll records whether the last row is
 * visible and shows headerView once the first item has scrolled away; an idle stop at the bottom
 * requests the next page when hasNext is set.
 */
package com.galnovik.wallpaper.ui;

import android.view.View;
import android.widget.AbsListView;

final class SingleFragmentScrollListener implements AbsListView.OnScrollListener {
	final SingleFragment fragment;

	SingleFragmentScrollListener(SingleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		com.bluefay.b.g.a("onScroll firstVisibleItem=" + firstVisibleItem
				+ " visibleItemCount=" + visibleItemCount
				+ " totalItemCount=" + totalItemCount, new Object[0]);

		// check the last item is visible or not.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			this.fragment.atLastRow = true;
		} else {
			this.fragment.atLastRow = false;
		}

		// headerView shows only when position 0 is off the top, for example firstVisibleItem 1. At
		// 0 it is gone.
		if (firstVisibleItem > 0) {
			this.fragment.headerView.setVisibility(View.VISIBLE);
		} else {
			this.fragment.headerView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		com.bluefay.b.g.a("onScrollStateChanged scrollState=" + scrollState,
				new Object[0]);

		// when scroll state becomes IDLE.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (this.fragment.atLastRow) {
				// The flag is cleared first, so a single stop yields at most one loadNextPage.
				this.fragment.atLastRow = false;
				// reached last item, asks for more data.
				if (this.fragment.hasNext) {
					this.fragment.loadNextPage();
				}
			}

			this.fragment.loadingAdapter.refresh();
		}
	}
}

/*
 * Drives paging and image loading for a CategoryFragment. onScroll keeps the fragment's atLastRow
 * flag current, and onScrollStateChanged consumes the flag when scrolling stops.
 */
package com.galnovik.wallpaper.ui;

import android.widget.AbsListView;

/**
 * 记录是否滚动到了列表底部，并在滚至底部且停止时加载下一页
 * 
 */
final class CategoryScrollListener implements AbsListView.OnScrollListener {
	final CategoryFragment fragment;

	CategoryScrollListener(CategoryFragment categoryfragment) {
		fragment = categoryfragment;
	}

	@Override
	public final void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		com.bluefay.b.g.a((new StringBuilder())
				.append("onScroll firstVisibleItem=").append(firstVisibleItem)
				.append(" visibleItemCount=").append(visibleItemCount)
				.append(" totalItemCount=").append(totalItemCount).toString(), new Object[0]);
		// True when the last visible row is the last item, e.g. first 10, visible 5 and total 15.
		// An empty list (0, 0, 0) also counts.
		if (visibleItemCount + firstVisibleItem == totalItemCount)
			fragment.atLastRow = true;
		else
			fragment.atLastRow = false;
	}

	@Override
	public final void onScrollStateChanged(AbsListView abslistview, int scrollState) {
		com.bluefay.b.g.a((new StringBuilder())
				.append("onScrollStateChanged scrollState=").append(scrollState).toString(),
				new Object[0]);
		// Images load only after scrolling stops, and the next page is requested at most once per
		// stop.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (fragment.atLastRow) {
				fragment.atLastRow = false;
				// hasNext, which CategoryListListener sets from the latest response, stops paging
				// after the final page.
				if (fragment.hasNext){
					CategoryFragment.loadNextPage(fragment);
				}
			}
			fragment.imageLoader.loadImages();
		}
	}
}

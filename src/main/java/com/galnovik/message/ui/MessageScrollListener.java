package com.galnovik.message.ui;

import android.widget.AbsListView;

/**
 * Scrolling by hand puts the keyboard away and stops following the newest message.
 */
final class MessageScrollListener implements AbsListView.OnScrollListener {
	private final MessageListFragment fragment;

	MessageScrollListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			MessageListFragment.stopAutoScroll(fragment);
			fragment.hideKeyboard();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}

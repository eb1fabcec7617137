package com.galnovik.message.ui;

/**
 * Runs once the list shows a loaded page: another page may be loaded.
 */
final class ListRefreshRunnable implements Runnable {
	private final MessageListFragment fragment;

	ListRefreshRunnable(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.isLoadingMore = false;
	}
}

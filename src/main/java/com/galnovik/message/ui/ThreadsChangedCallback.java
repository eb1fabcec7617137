package com.galnovik.message.ui;

import java.util.ArrayList;

/**
 * Shows the threads the thread store gives.
 */
final class ThreadsChangedCallback implements com.bluefay.a.h {
	private final ConversationListFragment fragment;

	ThreadsChangedCallback(ConversationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(int code, String message, Object data) {
		ConversationListFragment.setThreads(fragment, (ArrayList) data);
	}
}

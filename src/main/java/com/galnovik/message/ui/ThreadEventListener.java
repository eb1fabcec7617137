package com.galnovik.message.ui;

import android.os.Message;

/**
 * Reloads the shown thread when messages change.
 */
final class ThreadEventListener extends com.bluefay.e.b {
	private final MessageListFragment fragment;

	ThreadEventListener(MessageListFragment fragment, int[] ids) {
		super(ids);
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.threadId > 0 && fragment.listView != null) {
			MessageListFragment.loadThread(fragment, fragment.threadId);
		}
	}
}

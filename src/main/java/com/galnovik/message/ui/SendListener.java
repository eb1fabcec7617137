package com.galnovik.message.ui;

import com.galnovik.message.model.MessageItem;
import com.galnovik.message.plugin.SendCallback;

/**
 * Hears a message sent from this screen: a new message makes the screen its thread's.
 */
final class SendListener implements SendCallback {
	private final MessageListFragment fragment;

	SendListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart(MessageItem item) {
		if (fragment.threadId <= 0) {
			fragment.threadId = item.getThreadId();
		}
		MessageListFragment.loadThread(fragment, fragment.threadId);
	}

	@Override
	public void onResult(int code, String message, Object data) {
		MessageListFragment.loadThread(fragment, fragment.threadId);
	}
}

package com.galnovik.message.ui;

import com.galnovik.message.model.MessageItem;
import com.galnovik.message.plugin.SendCallback;

/**
 * Shows the state of a message sent again.
 */
final class ResendListener implements SendCallback {
	private final MessageListFragment fragment;

	ResendListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart(MessageItem item) {
		MessageListFragment.loadThread(fragment, fragment.threadId);
	}

	@Override
	public void onResult(int code, String message, Object data) {
		MessageListFragment.loadThread(fragment, fragment.threadId);
	}
}

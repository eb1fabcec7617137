package com.galnovik.message.ui;

import java.util.ArrayList;

/**
 * Shows an older page above the messages.
 */
final class MessagesCallback implements com.bluefay.a.h {
	private final MessageListFragment fragment;

	MessagesCallback(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(int code, String message, Object data) {
		MessageListFragment.showMessages(fragment, (ArrayList) data, code == 1, true);
	}
}

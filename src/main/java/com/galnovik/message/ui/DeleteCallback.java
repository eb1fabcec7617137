package com.galnovik.message.ui;

/**
 * Shows the thread without the deleted messages.
 */
final class DeleteCallback implements com.bluefay.a.h {
	private final MessageListFragment fragment;

	DeleteCallback(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(int code, String message, Object data) {
		MessageListFragment.loadThread(fragment, fragment.threadId);
	}
}

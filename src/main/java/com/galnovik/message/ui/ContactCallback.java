package com.galnovik.message.ui;

/**
 * The recipient's contact: its name becomes the title, and a user of online messages switches the
 * send button to online messages.
 */
final class ContactCallback implements com.bluefay.a.h {
	private final MessageListFragment fragment;

	ContactCallback(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(int code, String message, Object data) {
		fragment.loadContactName();
		MessageListFragment.setOnlineSendMode(fragment, code == 1);
	}
}

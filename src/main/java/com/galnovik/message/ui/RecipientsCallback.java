package com.galnovik.message.ui;

import com.galnovik.message.model.ContactEntry;

/**
 * A recipient was added in the editor: looks up its contact.
 */
final class RecipientsCallback implements com.bluefay.a.h {
	private final MessageListFragment fragment;

	RecipientsCallback(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(int code, String message, Object data) {
		MessageListFragment.requestContact(fragment, ((ContactEntry) data).address);
	}
}

package com.galnovik.message.ui;

import com.galnovik.message.model.ContactEntry;
import com.galnovik.message.utils.DialUtils;

/**
 * A recipient chosen in the recipients popup is dialled.
 */
final class PopupCallback implements com.bluefay.a.h {
	private final MessageListFragment fragment;

	PopupCallback(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(int code, String message, Object data) {
		MessageListFragment.dismissPopup(fragment);
		DialUtils.dial(fragment.e_3, ((ContactEntry) data).address);
	}
}

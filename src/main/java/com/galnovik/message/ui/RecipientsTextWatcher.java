package com.galnovik.message.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Changed recipients drop the ones collected for the last send.
 */
final class RecipientsTextWatcher implements TextWatcher {
	private final MessageListFragment fragment;

	RecipientsTextWatcher(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.selectedContacts.clear();
	}
}

package com.galnovik.message.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The send button works only while there is text.
 */
final class InputTextWatcher implements TextWatcher {
	private final MessageListFragment fragment;

	InputTextWatcher(MessageListFragment fragment) {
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
		fragment.attachToggleButton.setEnabled(s.toString().trim().length() > 0);
	}
}

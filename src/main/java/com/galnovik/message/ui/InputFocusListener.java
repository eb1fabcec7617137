package com.galnovik.message.ui;

import android.view.View;

/**
 * The message text taking the focus closes the bottom panel.
 */
class InputFocusListener implements View.OnFocusChangeListener {
	private final MessageListFragment fragment;

	InputFocusListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			fragment.hideBottomPanel();
		}
	}
}

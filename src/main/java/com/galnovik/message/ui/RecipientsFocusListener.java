package com.galnovik.message.ui;

import android.view.View;

/**
 * The recipients taking the focus close the bottom panel.
 */
final class RecipientsFocusListener implements View.OnFocusChangeListener {
	private final MessageListFragment fragment;

	RecipientsFocusListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			fragment.hideBottomPanel();
		}
	}
}

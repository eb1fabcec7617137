package com.galnovik.message.ui;

import android.view.View;

/**
 * A click outside the panels closes the bottom panel.
 */
final class EmptyClickListener implements View.OnClickListener {
	private final MessageListFragment fragment;

	EmptyClickListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.hideBottomPanel();
	}
}

package com.galnovik.message.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the recipients closes the bottom panel; the touch goes on to the editor.
 */
final class RecipientsTouchListener implements View.OnTouchListener {
	private final MessageListFragment fragment;

	RecipientsTouchListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		fragment.hideBottomPanel();
		return false;
	}
}

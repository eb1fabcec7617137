package com.galnovik.message.ui;

import android.content.DialogInterface;

/**
 * Cancel of the delete dialog: forgets the message it was asked for.
 */
final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	private final MessageListFragment fragment;

	ConfirmDeleteListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.pendingItem = null;
	}
}

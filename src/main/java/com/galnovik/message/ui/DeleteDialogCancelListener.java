package com.galnovik.message.ui;

import android.content.DialogInterface;

/**
 * Cancelling the delete dialog leaves selection mode.
 */
final class DeleteDialogCancelListener implements DialogInterface.OnClickListener {
	private final ConversationListFragment fragment;

	DeleteDialogCancelListener(ConversationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.a(false);
	}
}

package com.galnovik.message.ui;

import android.content.DialogInterface;

/**
 * OK of the delete dialog: deletes the checked threads.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	private final ConversationListFragment fragment;

	DeleteConfirmListener(ConversationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ConversationListFragment.deleteCheckedThreads(fragment);
	}
}

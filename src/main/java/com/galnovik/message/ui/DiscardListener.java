package com.galnovik.message.ui;

import android.content.DialogInterface;

/**
 * Throws the draft of the thread away.
 */
final class DiscardListener implements DialogInterface.OnClickListener {
	private final MessageListFragment fragment;

	DiscardListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MessageListFragment.saveDraft(fragment, null);
	}
}

package com.galnovik.message.ui;

import android.content.DialogInterface;

import java.util.HashSet;
import java.util.Set;

/**
 * OK of the delete dialog: deletes the message of the context menu, or else the selected ones.
 */
final class RetryListener implements DialogInterface.OnClickListener {
	private final MessageListFragment fragment;

	RetryListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (fragment.pendingItem != null) {
			Set<Long> ids = new HashSet<Long>();
			ids.add(fragment.pendingItem.getId());
			fragment.pendingItem = null;
			MessageListFragment.deleteMessages(fragment, ids);
		} else {
			MessageListFragment.deleteSelectedMessages(fragment);
		}
	}
}

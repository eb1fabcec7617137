package com.galnovik.message.ui;

import android.view.View;

/**
 * The "more" button above the messages: loads the next older page.
 */
final class ContactClickListener implements View.OnClickListener {
	private final MessageListFragment fragment;

	ContactClickListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (!fragment.isLoadingMore) {
			MessageListFragment.startLoadingMore(fragment);
			MessageListFragment.loadOlderMessages(fragment, fragment.threadId);
		}
	}
}

package com.galnovik.message.ui;

import android.os.Message;

/**
 * Reloads the conversation list when messages change (105002).
 */
final class ConversationEventListener extends com.bluefay.e.b {
	private final ConversationListFragment fragment;

	ConversationEventListener(ConversationListFragment fragment, int[] ids) {
		super(ids);
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 105002) {
			fragment.registerChangeListener();
		}
	}
}

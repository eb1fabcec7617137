package com.galnovik.message.ui;

import com.galnovik.message.MessageApp;
import com.galnovik.message.model.MessageItem;

import java.util.ArrayList;

/**
 * Shows the newest page of the thread; a newly received message marks the thread read.
 */
final class ThreadLoadCallback implements com.bluefay.a.h {
	private final MessageListFragment fragment;

	ThreadLoadCallback(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(int code, String message, Object data) {
		ArrayList list = (ArrayList) data;
		fragment.pageOffset = 0;
		MessageListFragment.showMessages(fragment, list, code == 1, false);
		MessageItem newest = MessageListFragment.findNewestReceived(list);
		if (newest != null && (fragment.lastMessage == null || fragment.lastMessage.getId() != newest.getId())) {
			fragment.lastMessage = newest;
			MessageApp.getMessageManager().getMessageStore().asyncUpdateThreadRead(fragment.threadId, null);
		}
	}
}

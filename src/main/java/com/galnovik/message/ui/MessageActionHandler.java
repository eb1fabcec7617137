package com.galnovik.message.ui;

import com.galnovik.message.R;
import com.galnovik.message.model.MessageItem;

/**
 * The failed icon of a message asks whether to send it again.
 */
final class MessageActionHandler implements MessageActionListener {
	private final MessageListFragment fragment;

	MessageActionHandler(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMessageAction(MessageItem item) {
		fragment.pendingItem = item;
		MessageListFragment.showAlert(fragment, fragment.getString(R.string.send_tip_title),
				fragment.getString(R.string.resend_message), fragment.resendConfirmListener);
	}
}

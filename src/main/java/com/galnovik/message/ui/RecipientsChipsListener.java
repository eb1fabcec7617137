package com.galnovik.message.ui;

/**
 * Once a recipient is chosen, the message text takes the focus.
 */
final class RecipientsChipsListener {
	private final MessageListFragment fragment;

	RecipientsChipsListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	void onChipsChanged() {
		fragment.messageInput.requestFocus();
	}
}

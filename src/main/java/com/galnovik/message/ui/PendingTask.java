package com.galnovik.message.ui;

/**
 * Brings up the keyboard for the message text.
 */
final class PendingTask implements Runnable {
	private final MessageListFragment fragment;

	PendingTask(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.showKeyboard();
	}
}

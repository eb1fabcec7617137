package com.galnovik.message.ui;

import android.content.DialogInterface;

/**
 * OK of the resend prompt: sends the failed message again.
 */
final class ResendConfirmListener implements DialogInterface.OnClickListener {
	private final MessageListFragment fragment;

	ResendConfirmListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (fragment.pendingItem != null) {
			MessageListFragment.resendMessage(fragment, fragment.pendingItem);
			fragment.pendingItem = null;
		}
	}
}

package com.galnovik.message.ui;

import android.content.DialogInterface;

/**
 * Closes a forward prompt.
 */
final class ForwardConfirmListener implements DialogInterface.OnClickListener {
	ForwardConfirmListener(MessageListFragment fragment) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

package com.galnovik.message.ui;

import android.content.DialogInterface;

/**
 * OK of the default-SMS prompt: asks the system to make this app the default.
 */
final class DefaultSmsConfirmListener implements DialogInterface.OnClickListener {
	private final MainActivity activity;

	DefaultSmsConfirmListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MainActivity.requestDefaultSmsApp(activity);
	}
}

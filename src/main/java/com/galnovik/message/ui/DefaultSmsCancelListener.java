package com.galnovik.message.ui;

import android.content.DialogInterface;

/**
 * Cancel of the default-SMS prompt: closes it, the app stays as it is.
 */
final class DefaultSmsCancelListener implements DialogInterface.OnClickListener {
	DefaultSmsCancelListener(MainActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

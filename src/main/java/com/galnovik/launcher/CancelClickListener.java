/*
 * Negative-button handler for the naming dialog; it does nothing, so pressing Cancel just
 * dismisses the dialog without calling the name listener.
 */
package com.galnovik.launcher;

import android.content.DialogInterface;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener {

	final NameSuggestionDialog dialog;

	CancelClickListener(NameSuggestionDialog namesuggestiondialog) {
		dialog = namesuggestiondialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}

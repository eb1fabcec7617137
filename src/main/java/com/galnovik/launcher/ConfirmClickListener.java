/*
 * Positive-button handler of the naming dialog: it passes the name field's current text to the
 * dialog's NameChosenListener, and skips the call when no listener was given.
 */
package com.galnovik.launcher;

import android.content.DialogInterface;

final class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {

	final NameSuggestionDialog dialog;

	ConfirmClickListener(NameSuggestionDialog namesuggestiondialog) {
		dialog = namesuggestiondialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (this.dialog.listener != null) {
			this.dialog.listener.onNameChosen(this.dialog.nameField.getText());
		}
	}
}

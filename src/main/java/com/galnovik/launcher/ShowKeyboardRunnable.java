/*
 * Deferred task that asks the input method manager to show the soft keyboard for the given view;
 * the naming dialog posts it when the name field gains focus or the suggestion grid is collapsed.
 */
package com.galnovik.launcher;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {

	final View anchorView;

	final NameSuggestionDialog dialog;

	ShowKeyboardRunnable(NameSuggestionDialog namesuggestiondialog, View view) {
		super();
		dialog = namesuggestiondialog;
		anchorView = view;
	}

	@Override
	public final void run() {
		// A flag of 0 requests a plain show.
		InputMethodManager imm = (InputMethodManager) dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(anchorView, 0);
	}
}

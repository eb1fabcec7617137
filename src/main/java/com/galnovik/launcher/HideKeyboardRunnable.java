/*
 * Deferred task that hides the soft keyboard for the window holding the given view; the naming
 * dialog posts it when the name field loses focus or the suggestion grid is opened.
 */
package com.galnovik.launcher;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardRunnable implements Runnable {

	final View anchorView;

	final NameSuggestionDialog dialog;

	HideKeyboardRunnable(NameSuggestionDialog namesuggestiondialog, View view) {
		super();
		dialog = namesuggestiondialog;
		anchorView = view;
	}

	@Override
	public final void run() {
		((InputMethodManager) dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(anchorView.getWindowToken(), 0);
	}
}

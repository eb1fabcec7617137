/*
 * Switches the naming dialog between typing and browsing. When the name field gains focus, it
 * collapses the suggestion grid, selects the text and shows the keyboard. When the field loses
 * focus, it reopens the grid and hides the keyboard.
 */
package com.galnovik.launcher;

import android.view.View;

final class NameFocusListener implements View.OnFocusChangeListener {

	final NameSuggestionDialog dialog;

	NameFocusListener(NameSuggestionDialog namesuggestiondialog) {
		dialog = namesuggestiondialog;
	}

	@Override
	public final void onFocusChange(View view, boolean focused) {
		if (focused) {
			dialog.suggestionGrid.setVisibility(View.GONE);
			dialog.toggleButton.setImageResource(DrawableIds.suggestionsCollapsed);
			dialog.nameField.selectAll();

			if (dialog.nameField != null) {
				dialog.nameField.post(new ShowKeyboardRunnable(dialog, dialog.nameField));
			}
		} else {
			dialog.showSuggestions();

			if (dialog.nameField != null) {
				dialog.nameField.post(new HideKeyboardRunnable(dialog, dialog.nameField));
			}
		}
	}
}

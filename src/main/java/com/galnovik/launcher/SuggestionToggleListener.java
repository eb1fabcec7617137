/*
 * Toggle-button handler. When the suggestion grid is visible, it hides the grid, selects the field
 * text and shows the keyboard; otherwise it reopens the grid and hides the keyboard. It chooses by
 * the grid's visibility, not by focus.
 */
package com.galnovik.launcher;

import android.view.View;

final class SuggestionToggleListener implements View.OnClickListener {

	final NameSuggestionDialog dialog;

	SuggestionToggleListener(NameSuggestionDialog namesuggestiondialog) {
		dialog = namesuggestiondialog;
	}

	@Override
	public final void onClick(View view) {
		if (dialog.suggestionGrid.getVisibility() == View.VISIBLE) {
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

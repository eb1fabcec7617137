/*
 * Copies the tapped suggestion into the dialog's name field; position indexes the same string
 * array the grid's adapter was built from, so the two stay aligned.
 */
package com.galnovik.launcher;

import android.view.View;
import android.widget.AdapterView;

final class SuggestionClickListener implements AdapterView.OnItemClickListener {

	final String[] suggestions;

	final NameSuggestionDialog dialog;

	SuggestionClickListener(NameSuggestionDialog namesuggestiondialog, String sugArray[]) {
		super();
		dialog = namesuggestiondialog;
		suggestions = sugArray;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		dialog.nameField.setText(suggestions[position]);
	}
}

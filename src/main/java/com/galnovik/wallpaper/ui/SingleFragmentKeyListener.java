/*
 * Starts a search with the current text of the fragment's searchInput when the Enter key is
 * released.
 */
package com.galnovik.wallpaper.ui;

import android.view.KeyEvent;
import android.view.View;

final class SingleFragmentKeyListener implements View.OnKeyListener {
	final SingleFragment fragment;

	SingleFragmentKeyListener(SingleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		// search when the enter key is released
		if (event.getAction() != KeyEvent.ACTION_UP || keyCode != KeyEvent.KEYCODE_ENTER) {
			// Returning false lets other keys and the Enter key-down go on to default handling, so
			// typing still works.
			return false;
		}

		this.fragment.openSearchResult(this.fragment.searchInput.getText()
				.toString());

		return true;
	}
}

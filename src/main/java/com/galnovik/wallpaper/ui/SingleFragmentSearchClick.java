/*
 * Starts a search on tap with the current text of the fragment's searchInput, the same call that
 * SingleFragmentKeyListener makes on Enter.
 */
package com.galnovik.wallpaper.ui;

import android.view.View;

final class SingleFragmentSearchClick implements View.OnClickListener {
	final SingleFragment fragment;

	SingleFragmentSearchClick(SingleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.openSearchResult(this.fragment.searchInput.getText()
				.toString());
	}
}

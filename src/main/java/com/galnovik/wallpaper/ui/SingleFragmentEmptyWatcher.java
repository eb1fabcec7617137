/*
 * Text watcher whose before, on and after callbacks all have empty bodies, so attaching it leaves
 * edits to the watched text with no added effect.
 */
package com.galnovik.wallpaper.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class SingleFragmentEmptyWatcher implements TextWatcher {
	final SingleFragment fragment;

	SingleFragmentEmptyWatcher(SingleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}

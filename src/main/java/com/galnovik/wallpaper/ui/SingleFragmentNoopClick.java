/*
 * Click listener with an empty body: a view given it takes taps but nothing happens.
 */
package com.galnovik.wallpaper.ui;

import android.view.View;

final class SingleFragmentNoopClick implements View.OnClickListener {
	final SingleFragment fragment;

	SingleFragmentNoopClick(SingleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
	}
}

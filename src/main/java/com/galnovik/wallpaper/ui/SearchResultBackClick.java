/*
 * Click listener that finishes the SearchResultActivity it was built with, so a tap closes that
 * screen.
 */
package com.galnovik.wallpaper.ui;

import android.view.View;

final class SearchResultBackClick implements View.OnClickListener {
	final SearchResultActivity activity;

	SearchResultBackClick(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}

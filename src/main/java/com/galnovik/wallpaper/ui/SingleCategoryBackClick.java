/*
 * Click listener that finishes its SingleCategoryActivity, so a tap on the view closes the
 * category screen.
 */
package com.galnovik.wallpaper.ui;

import android.view.View;

final class SingleCategoryBackClick implements View.OnClickListener {
	final SingleCategoryActivity activity;

	SingleCategoryBackClick(SingleCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}

package com.galnovik.news.ui;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final SingleNewsActivity activity;

	BackClickListener(SingleNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}

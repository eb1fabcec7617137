package com.galnovik.wallpaper.ui;

import android.view.View;

import com.galnovik.wallpaper.ViewIds;

final class ViewImageClickListener implements View.OnClickListener {
	final ViewImageActivity activity;

	ViewImageClickListener(ViewImageActivity viewimageactivity) {
		activity = viewimageactivity;
	}

	/**
	 * The save button stores the image; the secondary button turns it a quarter. Other view ids
	 * are ignored.
	 */
	@Override
	public final void onClick(View view) {
		if (view.getId() == ViewIds.saveButton)
			activity.saveImage();
		else if (view.getId() == ViewIds.rotateButton)
			ViewImageActivity.rotateImage(activity);
	}
}

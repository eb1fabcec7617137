/*
 * Re-enables the activity's action button on every result. On code 1 it finishes the
 * ViewImageActivity and then calls ViewImageActivity.openMainActivity.
 */
package com.galnovik.wallpaper.ui;

final class ViewImageListener implements com.bluefay.a.h {
	final ViewImageActivity activity;

	ViewImageListener(ViewImageActivity viewimageactivity) {
		activity = viewimageactivity;
	}

	@Override
	public final void a(int code, String message, Object result) {
		activity.actionButton.setEnabled(true);
		if (code == 1) {
			activity.finish();
			ViewImageActivity.openMainActivity(activity);
		}
	}
}

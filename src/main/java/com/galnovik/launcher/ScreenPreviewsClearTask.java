/*
 * Clears the preview strip. It sets scrollState to 3 and detaches each preview's view with
 * setPreviewView(null) while the children still exist. It then removes all children and calls
 * onStart on every listener in pageChangeListeners.
 */
package com.galnovik.launcher;

import android.view.View;

import java.util.ArrayList;

final class ScreenPreviewsClearTask implements Runnable {
	final ScreenPreviews screen;

	ScreenPreviewsClearTask(ScreenPreviews host) {
		screen = host;
	}

	@Override
	public final void run() {
		screen.scrollState = 3;
		for (int screenIndex = 0, count = screen.getChildCount(); screenIndex < count; screenIndex += 1) {
			((PreviewImageView) screen.getChildAt(screenIndex)).setPreviewView((View) null);
		}

		screen.removeAllViews();

		for (ScreenCallback listener : (ArrayList<ScreenCallback>) screen.pageChangeListeners) {
			listener.onStart();
		}

	}
}

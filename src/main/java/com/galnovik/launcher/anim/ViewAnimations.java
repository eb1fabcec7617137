package com.galnovik.launcher.anim;

import android.view.View;

/**
 * Removal animation for launcher item views.
 */
public final class ViewAnimations {
	private static final long REMOVAL_DURATION = 200L;

	private ViewAnimations() {
	}

	/**
	 * Shrinks and fades the view out over 200 ms, then runs endAction, which removes the view. The
	 * view's scale and alpha are restored afterwards, so a reused view shows normally again. A
	 * null view, or one not in a window (which would never animate), runs endAction at once.
	 */
	public static void animateRemoval(final View view, final Runnable endAction) {
		if (view == null || view.getWindowToken() == null) {
			endAction.run();
			return;
		}
		view.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(REMOVAL_DURATION)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						endAction.run();
						view.setScaleX(1f);
						view.setScaleY(1f);
						view.setAlpha(1f);
					}
				});
	}
}

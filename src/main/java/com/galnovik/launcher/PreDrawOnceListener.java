/*
 * One-shot pre-draw hook: on the first pre-draw it posts the workspace's idle runnable and
 * unregisters itself from the observer it was built with. It returns true every time, so it never
 * cancels a draw.
 */
package com.galnovik.launcher;

import android.view.ViewTreeObserver;

final class PreDrawOnceListener implements ViewTreeObserver.OnPreDrawListener {
	final ViewTreeObserver observer;
	final Workspace workspace;
	private boolean drawn;

	PreDrawOnceListener(Workspace workspace, ViewTreeObserver observer) {
		this.workspace = workspace;
		this.observer = observer;
		drawn = false;
	}

	@Override
	public final boolean onPreDraw() {
		// The flag keeps the idle runnable from being posted again if this is called a second
		// time.
		if (!drawn) {
			drawn = true;
			// 首次绘制前延迟500ms执行，之后移除自身
			workspace.postDelayed(workspace.idleRunnable, 500L);
			observer.removeOnPreDrawListener(this);
		}
		return true;
	}
}

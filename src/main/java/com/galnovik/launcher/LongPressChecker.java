/*
 * Delayed long-press check for a widget host view. It performs a long click only if the view still
 * has a parent and window focus, has not been reattached since saveAttachCount, and no long press
 * has fired yet.
 */
package com.galnovik.launcher;

/**
 * 长按事件检测
 */
final class LongPressChecker implements Runnable {
	final WidgetHostView hostView;

	//附加到窗口的次数
	private int attachCount;

	LongPressChecker(WidgetHostView view) {
		hostView = view;
	}

	/**
	 * Call this when posting the check, so run can detect a detach and reattach in between.
	 */
	public final void saveAttachCount() {
		attachCount = hostView.getWindowAttachCount();
	}

	@Override
	public final void run() {
		if (hostView.getParent() != null && hostView.hasWindowFocus() && attachCount == hostView.getWindowAttachCount()
				&& !hostView.longPressFired
				&& hostView.performLongClick()) {
			hostView.longPressFired = true;
		}
	}
}

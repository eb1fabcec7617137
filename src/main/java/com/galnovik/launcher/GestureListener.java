/*
 * Gesture callbacks for the launcher that consume downs and flings but leave double taps and
 * scrolls unconsumed; flings and scrolls are only logged.
 */
package com.galnovik.launcher;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureListener extends GestureDetector.SimpleOnGestureListener {

	final Launcher launcher;
	
	GestureListener(Launcher launcher) {
		super();
		this.launcher = launcher;
	}

	Matrix matrix = new Matrix();

	PointF lastPoint = new PointF();

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Returning true from onDown lets GestureDetector go on to report flings and scrolls for
        // this gesture.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        com.bluefay.b.g.a("onFling", new Object[0]);
        return true;
    }

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		com.bluefay.b.g.a("onScroll", new Object[0]);
		// Returning false leaves the scroll for other handlers of the event.
		return false;
	}
	
}

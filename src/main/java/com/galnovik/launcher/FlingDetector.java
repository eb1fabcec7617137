/*
 * Tracks a touch gesture's velocity and, when the gesture ends with an up or cancel event, passes
 * the final x position and horizontal velocity to the listener. A VelocityTracker is obtained on
 * the first event of a gesture and recycled at its end, so each gesture starts fresh.
 */
package com.galnovik.launcher;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public final class FlingDetector {
    private final int maxVelocity = ViewConfiguration.getMaximumFlingVelocity();
    private FlingListener flingListener = null;
    private VelocityTracker velocityTracker = null;

    public final void onTouchEvent(MotionEvent event) {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A unit of 1000 gives pixels per second, capped at the system's maximum fling
            // velocity.
            this.velocityTracker.computeCurrentVelocity(1000, (float) this.maxVelocity);
            int velocityX = (int) this.velocityTracker.getXVelocity();
            this.velocityTracker.getYVelocity();
            if (this.flingListener != null) {
                // Without a listener, the velocity is still computed and the tracker is still
                // recycled.
                this.flingListener.onFling(event.getX(), velocityX);
            }
            if (this.velocityTracker != null) {
                this.velocityTracker.recycle();
                this.velocityTracker = null;
            }
        }
    }

    public final void setFlingListener(FlingListener listener) {
        this.flingListener = listener;
    }
}

/*
 * Runnable for one auto-scroll step on a DragLayer. Mode 0 scrolls left and any other mode scrolls
 * right; it then notifies the layer and stamps the step time in uptime milliseconds.
 */
package com.galnovik.launcher;

import android.os.SystemClock;

final class DragLayerRunnable implements Runnable {
    final DragLayer layer;
    private int mode;

    DragLayerRunnable(DragLayer layer) {
        this.layer = layer;
    }

    final int getMode() {
        return this.mode;
    }

    final void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (this.mode == 0) {
            this.layer.scrollLeft();
        } else {
            this.layer.scrollRight();
        }
        this.layer.onScrollStep();
        this.layer.lastScrollTime = SystemClock.uptimeMillis();
    }
}

/*
 * Receives a fling's x position and horizontal velocity, as FlingDetector passes them.
 */
package com.galnovik.launcher;

public interface FlingListener {
    void onFling(float f, int i);
}

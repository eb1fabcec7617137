/*
 * Zoom states a view can be in: BOOMING, SHRINKING, BIG or SMALL.
 */
package com.galnovik.launcher;

enum ZoomState {
    BOOMING,
    SHRINKING,
    BIG,
    SMALL
}

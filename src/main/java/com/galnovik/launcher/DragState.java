/*
 * States of a drag: in progress, closing or closed.
 */
package com.galnovik.launcher;

enum DragState {
    DRAGGING,
    CLOSING,
    CLOSED
}

/*
 * Mutable bundle describing one drag: data, views, bounds, span, touch offset and a listener for
 * the source child.
 */
package com.galnovik.launcher;

import android.graphics.Rect;
import android.view.View;

public final class DragInfo {
    Rect bounds;
    Object data;
    ChildStateListener listener;
    int spanX;
    int spanY;
    View view;
    View dragView;
    int xOffset;
    int yOffset;
}

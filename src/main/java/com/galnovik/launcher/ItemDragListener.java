/*
 * Lets a child start dragging a view with its data, or update the object being dragged.
 */
package com.galnovik.launcher;

import android.view.View;

public interface ItemDragListener {
    void startDrag(ChildStateListener childStateListener, View view, Object data);

    void updateDragObject(ChildStateListener childStateListener, View view, Object data);
}

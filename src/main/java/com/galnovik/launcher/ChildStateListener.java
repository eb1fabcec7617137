package com.galnovik.launcher;

import android.view.View;

/**
 * Tells a container when a child view is hidden or shown.
 */
public interface ChildStateListener {
    void onChildHidden(View view, boolean z);

    void onChildShown(View view, boolean z);
}

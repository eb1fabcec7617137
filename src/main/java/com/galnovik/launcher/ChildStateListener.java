/*
 * Callbacks for a child view being hidden or shown, each carrying a dropped flag.
 */
package com.galnovik.launcher;

import android.view.View;

public interface ChildStateListener {
    void onChildHidden(View view, boolean dropped);

    void onChildShown(View view, boolean dropped);
}

/*
 * Orders views by the ItemInfo stored as each view's tag, delegating to a shared
 * ItemPositionComparator; every view's tag must be an ItemInfo.
 */
package com.galnovik.launcher;

import android.view.View;

import java.util.Comparator;

final class TagComparator implements Comparator {
    static ItemPositionComparator tagOrder = new ItemPositionComparator();

    TagComparator() {
    }

    @Override
    public final int compare(Object firstVobj, Object secondVobj) {
        return tagOrder.comparePosition((ItemInfo) ((View) firstVobj).getTag(), (ItemInfo) ((View) secondVobj).getTag());
    }
}

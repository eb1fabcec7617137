/*
 * Orders items by casting both arguments to ShortcutInfo and delegating to one shared
 * ItemPositionComparator's comparePosition. Arguments of any other type throw ClassCastException.
 */
package com.galnovik.launcher;

import java.util.Comparator;

public final class ItemComparator implements Comparator {

    private static final ItemPositionComparator sorter = new ItemPositionComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        ShortcutInfo lhs = (ShortcutInfo) o1;
        ShortcutInfo rhs = (ShortcutInfo) o2;
        return ItemComparator.sorter.comparePosition(lhs, rhs);
    }

}

/*
 * Orders items row by row: by cellY first, then by cellX within a row, ignoring screen and
 * container.
 */
package com.galnovik.launcher;

import java.util.Comparator;

/**
 * Compares two {@link ItemInfo}s by their position on the workspace.
 */
public final class ItemPositionComparator implements Comparator<ItemInfo> {

    @Override
    public final int compare(ItemInfo a, ItemInfo b) {
    	return comparePosition(a, b);
    }
    
    /**
     * Example: an item at cellX 3, cellY 0 sorts before one at cellX 0, cellY 1, because rows are
     * compared first; equal cells give 0.
     */
    public static int comparePosition(ItemInfo a, ItemInfo b) {
        int result;
        if (a.cellY < b.cellY) {
            result = -1;
        } else if (a.cellY > b.cellY) {
            result = 1;
        } else if (a.cellX < b.cellX) {
            result = -1;
        } else if (a.cellX > b.cellX) {
            result = 1;
        } else {
            result = 0;
        }
        return result; 
    }
}

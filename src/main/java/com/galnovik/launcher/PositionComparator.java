/*
 * Orders views by grid cell in reading order: lower cellY first, then lower cellX within a row.
 * Example: (cellX 3, cellY 0) sorts before (cellX 0, cellY 1), and equal cells compare as 0. Each
 * object must be a View with CellLayoutLayoutParams, or the casts throw.
 */
package com.galnovik.launcher;

import android.view.View;

import java.util.Comparator;

final class PositionComparator implements Comparator {
    PositionComparator() {
    }

    @Override
    public final int compare(Object firstVobj, Object secondVobj) {
        CellLayoutLayoutParams firstLp = (CellLayoutLayoutParams) ((View) firstVobj).getLayoutParams();
        CellLayoutLayoutParams secondLp = (CellLayoutLayoutParams) ((View) secondVobj).getLayoutParams();
        if (firstLp.cellY < secondLp.cellY) {
            return -1;
        }
        if (firstLp.cellY > secondLp.cellY) {
            return 1;
        }
        if (firstLp.cellX < secondLp.cellX) {
            return -1;
        }
        if (firstLp.cellX > secondLp.cellX) {
            return 1;
        }
        return 0;
    }
}

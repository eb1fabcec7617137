package com.galnovik.launcher;

/**
 * Utility class for working with Grid occupancy
 */
public final class GridOccupancy {
	/**
	 * Marks the cells occupied in the given area, clipped to the grid.
	 */
    static void markOccupied(boolean[][] cellUsed, int cellCountX, int cellCountY, int cellX, int cellY,int spanX, int spanY )
    {
        // Clipped to the grid: with cellCountX 4, cellX 3 and spanX 2, maxX is 4 and only column 3
        // is marked.
        int maxX = Math.min(cellCountX, cellX + spanX);
        int maxY = Math.min(cellCountY, cellY + spanY);
        for ( int x = cellX; x < maxX; x++ ) {
            for ( int y = cellY; y < maxY; y++ ) {
                cellUsed[x][y] = true;
            }
        }
    }

    /**
     * Find a vacant area that will fit the given span. A 1x1 span is searched
     * from the start cell, which is advanced in place; larger spans are searched
     * row by row beginning at row start[1].
     *
     * @return true if a vacant area was found; its cell is written to result
     */
    static boolean findFreeSpan(boolean[][] cellUsed, int cellCountX, int cellCountY, int spanX, int spanY, int[] start, int[] result) {
        if (spanX == 1 && spanY == 1) {
            if (findNextFreeCell(cellUsed, cellCountX, cellCountY, start)) {
                result[0] = start[0];
                result[1] = start[1];
                return true;
            }
        } else {
            int maxY;
            // Limits keep the whole span inside the grid; for a 2x2 span on a 4x4 grid, y and x
            // each run 0 to 2. Every row restarts at x 0.
            for ( int y = start[1]; y <= cellCountY - spanY; y++ ) {
                for ( int x = 0; x <= cellCountX - spanX; x++ ) {
                    int maxX = Math.min(cellCountX, x + spanX);

                    maxY = Math.min(cellCountY, y + spanY);
                    boolean found = true;

                    // The label leaves both loops at the first used cell.
                    obj:
                    for (int i = x ; i < maxX; i++) {
                        for (int j = y; j < maxY; j++) {
                            if (cellUsed[i][j]) {
                                found = false;
                                break obj;
                            }
                        }
                    }
                    if (found) {
                        result[0] = x;
                        result[1] = y;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Find a vacant cell, scanning row by row from the given cell.
     *
     * @param cellXY
     *            The starting cell; advanced in place, and reset to the first
     *            cell when the end of the grid is reached
     * @return true if and only if a vacant cell is found
     */
    static boolean findNextFreeCell(boolean[][] g, int cellCountX, int cellCountY, int[] cellXY) {
        boolean end = false;
        // cellXY must start inside the grid. The start cell is tested before advancing, so it is
        // returned if free.
        while (g[cellXY[0]][cellXY[1]]) {
            cellXY[0]++;

            if (cellXY[0] == cellCountX) {
                cellXY[0] = 0;
                cellXY[1]++;

                // Stepping past the last row resets to (0,0) and fails; cells before the start are
                // never searched. With 4 columns, (3,1) steps to (0,2).
                if ( cellXY[1] == cellCountY) {
                    end = true;
                    cellXY[1] = 0;
                    break;
                }
            }
        }

        if (end) {
            return false;
        }
        return true;
    }
}

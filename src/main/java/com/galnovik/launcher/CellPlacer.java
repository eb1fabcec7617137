/*
 * Hands out free desktop cells one at a time, screen by screen, for placing new items. The
 * constructor builds a per-screen occupancy grid from the desktop items passed in and starts at
 * the screen given by countBoundWidgets(). Each nextFreeCell call continues the scan from the last
 * returned cell and marks the cell it returns, so repeated calls never return the same cell.
 */
package com.galnovik.launcher;

import java.util.ArrayList;
import java.util.Iterator;

final class CellPlacer {
    final LauncherModel launcher;

    private int[] currentCell;
    private boolean firstPass;
    private boolean[][][] occupied;
    private int screenIndex;

    public CellPlacer(LauncherModel model, ArrayList items) {
        launcher = model;
        currentCell = new int[2];
        firstPass = true;
        // occupied is indexed [screen][x][y]. Only desktop items on screens below screenCount are
        // marked, and their spans are clipped to the grid.
        occupied = new boolean[model.screenCount][model.cellCountX][model.cellCountY];
        if (items != null) {

            for(Iterator itemsIterator = items.iterator(); itemsIterator.hasNext();) {
                ItemInfo iteminfo = (ItemInfo)itemsIterator.next();
                if(iteminfo.isInDesktop() && iteminfo.screen < model.screenCount) {
                    GridOccupancy.markOccupied(occupied[iteminfo.screen], model.cellCountX, model.cellCountY, iteminfo.cellX, iteminfo.cellY, iteminfo.spanX , iteminfo.spanY);
                }
            }


        }

        screenIndex = model.countBoundWidgets();
    }

    /**
     * Scans from screenIndex and currentCell onward. A full screen wraps currentCell to (0,0) and
     * moves on to the next screen. Returns false once screenIndex passes the last screen: with 3
     * screens and a start at screen 1, that happens once screens 1 and 2 are full.
     */
    private boolean advanceToFreeCell() {
        boolean found = true;
        for(; screenIndex < launcher.screenCount; screenIndex++) {
            if(GridOccupancy.findNextFreeCell(occupied[screenIndex], launcher.cellCountX, launcher.cellCountY, currentCell )) {
                occupied[screenIndex][currentCell[0]][currentCell[1]] = true;
                break;
            }
        }

        if(screenIndex >= launcher.screenCount) {
            found = false;
        }
        return found;
    }

    public final int nextFreeCell(int[] xy) {
        // The first failure triggers one more scan from the starting screen at cell (0,0). Later
        // failures leave screenIndex past the end, so -1 is returned and xy gets (0,0).
        if(!advanceToFreeCell() && firstPass) {
            firstPass = false;
            screenIndex = launcher.countBoundWidgets();
            int[] current = currentCell;
            currentCell[1] = 0;
            current[0] = 0;
            advanceToFreeCell();
        }
        xy[0] = currentCell[0];
        xy[1] = currentCell[1];
        int i;
        if(screenIndex < launcher.screenCount) {
            i = screenIndex;
        } else {
            i = -1;
        }
        return i;
    }
}

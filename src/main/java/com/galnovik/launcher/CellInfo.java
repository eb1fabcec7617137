/*
 * Describes one occupant of a grid: its view, cell position, span and rank.
 */
package com.galnovik.launcher;

import android.view.View;

public final class CellInfo {
    int rank;
    int spanX;
    int spanY;
    View view;
    /**
     * x and y start at -1 until a position is set.
     */
    int x = -1;
    int y = -1;

    @Override
    public final String toString() {
        // Prints the view's class rather than the view itself, and leaves rank out.
        StringBuilder append = new StringBuilder();
        append.append("CellInfo[");
        append.append("view=");
        append.append(this.view == null ? "null" : this.view.getClass());
        append.append(", x=");
        append.append(this.x);
        append.append(", y=");
        append.append(this.y);
        append.append(", spanX=");
        append.append(this.spanX);
        append.append(", spanY=");
        append.append(this.spanY);
        append.append(
                "]");
        return append.toString();
    }
}

/*
 * Stores a child's top-left grid cell and span, and the pixel origin and size that computeLayout
 * derives from them for CellLayout's measure and layout passes. Params from attributes or other
 * params start as a 1 by 1 span at cell (0, 0).
 */
package com.galnovik.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.ViewGroup;

public class CellLayoutLayoutParams extends ViewGroup.MarginLayoutParams {
    @ViewDebug.ExportedProperty
    public int cellX;
    @ViewDebug.ExportedProperty
    public int cellY;
    @ViewDebug.ExportedProperty
    public int cellSpanX;
    @ViewDebug.ExportedProperty
    public int cellSpanY;
    @ViewDebug.ExportedProperty
    int pixelX;
    @ViewDebug.ExportedProperty
    int pixelY;
    /**
     * Set when the child is added; CellLayout's measure pass assigns an ID from the cell and
     * clears it.
     */
    boolean needsId;

    public CellLayoutLayoutParams(int cellX, int cellY, int spanX, int spanY) {
        super(CellLayoutLayoutParams.MATCH_PARENT, CellLayoutLayoutParams.MATCH_PARENT);
        this.cellX = cellX;
        this.cellY = cellY;
        this.cellSpanX = spanX;
        this.cellSpanY = spanY;
    }

    public CellLayoutLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.cellSpanX = 1;
        this.cellSpanY = 1;
    }

    public CellLayoutLayoutParams(ViewGroup.LayoutParams params) {
        super(params);
        this.cellSpanX = 1;
        this.cellSpanY = 1;
    }

    /**
     * Size covers the spanned cells and inner gaps minus margins, e.g. span 2, cell 160, gap 10
     * gives width 330; the origin is the padding plus cellX steps plus the left margin.
     */
    public final void computeLayout(int cellWidth, int cellHeight,
            int widthGap, int heightGap, int leftPadding, int topPadding) {
        int cellStepX = cellWidth + widthGap;
        int cellStepY = cellHeight + heightGap;
        this.width = cellSpanX * cellWidth +
                (cellSpanX - 1) * widthGap - leftMargin - rightMargin;
        this.height = cellSpanY * cellHeight +
                (cellSpanY - 1) * heightGap - topMargin - bottomMargin;
        this.pixelX = leftPadding + cellX * cellStepX + leftMargin;
        this.pixelY = topPadding + cellY * cellStepY + topMargin;
    }
}

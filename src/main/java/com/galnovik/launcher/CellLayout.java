/*
 * Arranges launcher items on a page-sized grid of equal cells separated by gaps, and keeps their
 * cell positions in step with the launcher model. Each child's cell and span live in its layout
 * params; onMeasure turns these into pixel sizes and origins, and onLayout only places children at
 * those stored origins, so a measure pass must come before layout. Rearranging builds a boolean
 * occupancy map, packs movable single-cell items into free spots, and slides each moved view from
 * its old spot. Single-cell items that do not fit go to a pending list kept in a view tag. Touch
 * handling only records the touched item or cell in a shared CellInfo and never consumes events.
 */
package com.galnovik.launcher;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.bluefay.util.Log2;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lays out children on a countX by countY grid of fixed-size cells separated by gaps. Each child's
 * cell and span live in its CellLayoutLayoutParams, and its tag must be an ItemInfo; most methods
 * cast both without checking.
 */
public class CellLayout extends ViewGroup {
    private boolean editMode;
    private int countX;
    private int countY;
    private int cellWidth;
    private int cellHeight;
    private int widthGap;
    private int heightGap;
    private int topPadding;
    private int leftPadding;

    /**
     * Reused on every ACTION_DOWN so hit testing allocates nothing.
     */
    private final Rect hitRect = new Rect();
    /**
     * One shared instance: getHitInfo hands it out and touch handling overwrites it. Its rank
     * holds this page's index, which the save methods write into each item's screen field.
     */
    private final CellInfo hitInfo = new CellInfo();
    /**
     * Reusable buffer for the cell under a touch that hit no child.
     */
    private int[] touchCell = new int[2];
    private boolean touchHit = false;
    private boolean fixedLayout = false;

    /** Enables layout logging. */
    private static boolean debug = false;

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray styles = context.obtainStyledAttributes(attrs, StyleableAttrs.cellLayout,
                defStyle, 0);

        // Attributes are read by index, so their order in StyleableAttrs.cellLayout must stay top
        // padding, cell width, cell height, width gap, height gap; each defaults to 0. leftPadding
        // is not read here because it is derived from the measured width.
        topPadding = styles.getDimensionPixelSize(0, 0);
        cellWidth = styles.getDimensionPixelSize(1, 0);
        cellHeight = styles.getDimensionPixelSize(2, 0);
        widthGap = styles.getDimensionPixelSize(3, 0);
        heightGap = styles.getDimensionPixelSize(4, 0);

        styles.recycle();

        setAlwaysDrawnWithCacheEnabled(false);
    }

    static void setCellPosition(View view, int[] cell) {
        if (view != null) {
            CellLayoutLayoutParams lp = (CellLayoutLayoutParams) view.getLayoutParams();
            if (lp != null) {
                lp.cellX = cell[0];
                lp.cellY = cell[1];
                view.requestLayout();
            }
        }
    }

    private static void markOccupied(boolean[][] map, int mapX, int mapY, View view) {
        CellLayoutLayoutParams lp = (CellLayoutLayoutParams) view.getLayoutParams();
        // Marks the cells covered by the view's current cell and span.
        GridOccupancy.markOccupied(map, mapX, mapY,
                lp.cellX, lp.cellY, lp.cellSpanX, lp.cellSpanY);
    }

    /**
     * Sets the view's cell to (targetX, targetY) and returns true only if the cell changed; the
     * caller must request layout. When animating a visible view, a translation starts at the
     * offset from the target position back to zero, so once the view is laid out at the new cell
     * it appears to slide from where it was. A view that already has an animation gets no new one.
     */
    private boolean animateToCell(View view,
            int targetX, int targetY, boolean animation) {
        CellLayoutLayoutParams lp = (CellLayoutLayoutParams) view.getLayoutParams();
        boolean changed = false;
        if ((view.getVisibility() == View.VISIBLE) && animation) {
            int curPos[] = new int[] { view.getLeft(), view.getTop() };
            int targetPos[] = new int[2];
            int cellStepX = cellWidth + widthGap;
            int cellStepY = cellHeight + heightGap;
            // Target pixel origin, e.g. leftPadding 25, cellWidth 160, widthGap 10, targetX 2
            // gives 25 + 2 * 170 = 365.
            targetPos[0] = leftPadding + targetX * cellStepX;
            targetPos[1] = topPadding + targetY * cellStepY;
            if (curPos[0] != targetPos[0] || curPos[1] != targetPos[1]) {
                float fromX = curPos[0] - targetPos[0];
                float fromY = curPos[1] - targetPos[1];
                TranslateAnimation anim = new TranslateAnimation(
                        fromX, 0.0f,
                        fromY, 0.0f);
                anim.setDuration(400L);
                if (view.getAnimation() == null) {
                    view.startAnimation(anim);
                } else {
                    Log2.debug("moveView has alread anim");
                }

            }
        }
        if (lp.cellX != targetX || lp.cellY != targetY) {
            lp.cellX = targetX;
            lp.cellY = targetY;
            changed = true;
        }
        return changed;
    }

    /**
     * Places views in list order into the first free spans that GridOccupancy finds in map,
     * marking each as taken so later views avoid it. Placement stops at the first view that does
     * not fit. If every remaining view is single-cell, those views are removed from the layout and
     * added to the pending list, and the fitted ones are moved. If any remaining view spans more
     * than one cell, nothing is moved and false is returned.
     */
    private boolean placeViews(boolean[][] map,
            int mapWidth, int mapHeight, ArrayList<View> views,
            boolean animation) {

        int count = views.size();
        int[][] cells = new int[count][2];

        // Find vacant cells for all the items being arranged
        int[] buffer = new int[2];
        int[] targets = new int[2];
        int i;
        for (i = 0; i < count; i++) {
            CellLayoutLayoutParams lp = (CellLayoutLayoutParams) views.get(i).getLayoutParams();
            if (GridOccupancy.findFreeSpan(map, mapWidth, mapHeight,
                    lp.cellSpanX, lp.cellSpanY, buffer, targets)) {
                // Found a vacant cell, save it
                cells[i][0] = targets[0];
                cells[i][1] = targets[1];
                // Mark the cell in the map as if it was occupied
                GridOccupancy.markOccupied(map, mapWidth, mapHeight,
                    targets[0], targets[1], lp.cellSpanX, lp.cellSpanY);
            } else {
                // Ran out of space in the grid
                break;
            }
        }
        // Items that did not fit are moved to the pending list, which only
        // works for single cell items
        boolean placed = true;
        ArrayList<View> newViews = new ArrayList<View>();
        for (; i < count; i++) {
            View v = views.get(i);
            CellLayoutLayoutParams lp = (CellLayoutLayoutParams) v.getLayoutParams();
            if (lp.cellSpanX <= 1 && lp.cellSpanY <= 1) {
                newViews.add(v);
            } else {
                placed = false;
                break;
            }
        }
        if (placed) {
            boolean requestRelayout = false;
            // Fitted views are the first length entries, since the fitting loop breaks at the
            // first failure.
            int length = count - newViews.size();
            for (int j = 0; j < length; ++j) {
                requestRelayout |= animateToCell(views.get(j), cells[j][0], cells[j][1], animation);
            }
            if (newViews.size() > 0) {
                for (View v : newViews) {
                    removeView(v);
                }
                final ArrayList<View> pendingViews = getPendingViews();
                if (pendingViews != null) {
                    newViews.addAll(pendingViews);
                    // The pending list is cleared before the merged list is set because
                    // setPendingViews asserts that no list is already present when a non-null list
                    // is stored.
                    setPendingViews(null);
                }
                setPendingViews(newViews);
                requestRelayout = true;
            }
            if (requestRelayout) {
                requestLayout();
            }
        }
        return placed;
    }

    /**
     * Builds a countX by countY map with every child's span marked, except ignoreView.
     */
    private boolean[][] buildOccupancy(View ignoreView) {
        boolean[][] occupied = new boolean[countX][countY];
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != ignoreView) {
                markOccupied(occupied, countX, countY, child);
            }
        }
        return occupied;
    }

    private void updateLeftPadding(int actualWidth) {
        // Centers the grid horizontally, e.g. width 720, countX 4, cellWidth 160, widthGap 10
        // gives (720 - 640 - 30) / 2 = 25.
        leftPadding = (actualWidth - (countX * cellWidth) - ((countX - 1) * widthGap)) / 2;
    }

    /**
     * Save the child coordinates in model
     */
    private void saveCellPositions() {
        // Copies each child's current cell and this page's index into its ItemInfo and marks
        // changed items in the model, without scheduling a sync.
        final LauncherModel model = LauncherModel.getInstance(getContext());
        final int currentIndex = hitInfo.rank;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View v = getChildAt(i);
            ItemInfo info = (ItemInfo) v.getTag();
            final CellLayoutLayoutParams lp = (CellLayoutLayoutParams) v.getLayoutParams();
            if (info.screen != currentIndex
                    || info.cellX != lp.cellX
                    || info.cellY != lp.cellY) {
                info.screen = currentIndex;
                info.cellX = lp.cellX;
                info.cellY = lp.cellY;
                model.markItemChanged(info);
            }
        }
    }

    private void saveCellPositionsAndCommit() {
        final LauncherModel model = LauncherModel.getInstance(getContext());
        final int currentIndex = hitInfo.rank;
        boolean changed = false;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View v = getChildAt(i);
            ItemInfo info = (ItemInfo) v.getTag();
            final CellLayoutLayoutParams lp = (CellLayoutLayoutParams) v.getLayoutParams();
            if (info.screen != currentIndex
                    || info.cellX != lp.cellX
                    || info.cellY != lp.cellY) {
                changed = true;
                info.screen = currentIndex;
                info.cellX = lp.cellX;
                info.cellY = lp.cellY;
                model.markItemChanged(info);
            }
        }
        // The model is asked to sync only when at least one item actually changed.
        if (changed) {
            model.scheduleSync();
        }
    }

    final int getCountY() {
        return countY;
    }

    /**
     * Matches by itemId, so every child's tag must be an ItemInfo.
     */
    public View getChildForItem(ItemInfo info) {
        View view = null;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            view = getChildAt(i);
            final ItemInfo tag = (ItemInfo) view.getTag();
            if (tag.itemId == info.itemId) {
                return view;
            }
        }
        return null;
    }

    protected final void setCurrentPage(int index) {
        hitInfo.rank = index;
    }

    public final void setCellCount(int x, int y) {
        countX = x;
        countY = y;
        // Uses the current width, which is 0 before the first layout; onMeasure recomputes the
        // padding anyway.
        updateLeftPadding(getWidth());
        requestLayout();
    }

    /**
     * The rectangle reaches half a gap beyond each cell edge, e.g. leftPadding 25, widthGap 10,
     * cellX 1 gives left 25 - 5 + 170 = 190 and, for one column, right 360.
     */
    public final void getCellRect(int cellX, int cellY,
            int cellSpanX, int cellSpanY, Rect rect) {
        int cellStepX = cellWidth + widthGap;
        int cellStepY = cellHeight + heightGap;
        rect.left = leftPadding - widthGap / 2 + cellX * cellStepX;
        rect.top = topPadding - heightGap / 2 + cellY * cellStepY;
        rect.right = rect.left + cellSpanX * cellStepX;
        rect.bottom = rect.top + cellSpanY * cellStepY;
    }

    public final void findNearestCell(int pixelX, int pixelY,
            int spanX, int spanY, int[] cells) {
        findNearestCellAligned(pixelX, pixelY, spanX, spanY, cells, Alignment.CENTER);
    }

    /**
     * Converts a pixel point into the top-left cell of a span of spanX by spanY. The alignment
     * offset sets where the column boundaries fall: LEFT rounds down, RIGHT rounds up, CENTER
     * rounds to the nearest column. Rows always round to the nearest. The result is clamped so the
     * span stays inside the grid.
     */
    public final void findNearestCellAligned(int pixelX, int pixelY,
                                             int spanX, int spanY, int[] cells, Alignment alignment) {
        int cellStepX = cellWidth + widthGap;
        int cellStepY = cellHeight + heightGap;
        int horizontalAlignmentOffset;
        if (alignment == Alignment.LEFT) {
            horizontalAlignmentOffset = 0;
        } else if (alignment == Alignment.RIGHT) {
            horizontalAlignmentOffset = cellStepX - 1;
        } else {
            horizontalAlignmentOffset = cellStepX / 2 + widthGap / 2;
        }
        // CENTER example: cellStepX 170, widthGap 10 gives offset 90, so pixelX 300 with
        // leftPadding 25 gives (300 - 25 + 90) / 170 = 2.
        final int left = pixelX - leftPadding + horizontalAlignmentOffset;
        final int cellXPoint = left / cellStepX;
        final int cellYPoint = (pixelY - topPadding + heightGap / 2 + cellStepY / 2) / cellStepY;
        cells[0] = Math.min(Math.max(cellXPoint, 0), countX - spanX);
        cells[1] = Math.min(Math.max(cellYPoint, 0), countY - spanY);
    }

    public final void getContentRect(Rect rect) {
        rect.left = getLeft();
        rect.top = getTop();
        rect.right = getRight();
        // The bottom edge covers the top padding and all rows, without a trailing gap.
        rect.bottom = getTop() + topPadding +
                countY * cellHeight + (countY - 1) * heightGap;
    }

    public void updateItemView(ShortcutInfo info) {
        View view = getChildForItem(info);
        if (view != null) {
            // The matched child is cast to ApplicationIcon without a check.
            ApplicationIcon icon = (ApplicationIcon) view;
            icon.updateItem(info);
        }
    }

    public final void setPendingViews(ArrayList<View> views) {
        // Storing a non-null list is only allowed when no list is stored yet; clearing with null
        // is always allowed.
        assert ((views == null) || (getTag(ViewIds.pendingViews) == null));
        setTag(ViewIds.pendingViews, views);
    }

    public final void setFixedLayout(boolean fixed) {
        fixedLayout = fixed;
    }

    /**
     * Cells outside the grid count as occupied, so a span that runs off the edge is never empty.
     */
    public final boolean isRegionEmpty(View except,
            int cellX, int cellY, int cellSpanX, int cellSpanY) {
        boolean[][] occupied = buildOccupancy(except);
        for (int i = cellX; i < cellX + cellSpanX; ++i) {
            for (int j = cellY; j < cellY + cellSpanY; ++j) {
                if ((i < 0 || countX <= i) ||
                        (j < 0 || countY <= j) ||
                        occupied[i][j]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Makes room for an item of spanX by spanY at (targetX, targetY) by repacking the other
     * movable items around it. Children that do not overlap the target stay put if they are locked
     * or span more than one cell; other single-cell children are repacked. An overlapping locked
     * child, or an overlapping multi-cell child when the item is single-cell, makes the move fail.
     * On failure, every child is restored to its model position. The dragged view's own cell is
     * not set here.
     */
    public final boolean placeItemAt(View view,
            int targetX, int targetY,
            int spanX, int spanY,
            boolean animation) {
        final int count = getChildCount();
        ArrayList<View> toMove = new ArrayList<View>(count);
        final ArrayList<View> unchanged = new ArrayList<View>(count);

        boolean moved = true;
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            if (child == view) {
                continue;
            }
            CellLayoutLayoutParams lp = (CellLayoutLayoutParams) child.getLayoutParams();
            final ItemInfo info = (ItemInfo) child.getTag();
            if (targetX >= lp.cellX + lp.cellSpanX ||
                    lp.cellX >= targetX + spanX ||
                    targetY >= lp.cellY + lp.cellSpanY ||
                    lp.cellY >= targetY + spanY) {
                // no overlap
                if (lp.cellSpanX != 1 || lp.cellSpanY != 1 || info.locked) {
                    unchanged.add(child);
                } else {
                    toMove.add(child);
                }
                continue;
            }

            if (info.locked) {
                moved = false;
                break;
            }
            if ((spanX == 1 && spanY == 1) &&
                    (lp.cellSpanX > 1 || lp.cellSpanY > 1)) {
                moved = false;
                break;
            }
            toMove.add(child);
        }

        // The target area and the unmoved children are marked first, so repacked items fill only
        // the cells left over.
        if (moved && toMove.size() > 0) {
            boolean[][] occupied = new boolean[countX][countY];
            GridOccupancy.markOccupied(occupied, countX, countY,
                    targetX, targetY, spanX, spanY);
            for (View v : unchanged) {
                markOccupied(occupied, countX, countY, v);
            }

            Collections.sort(toMove, new TagComparator());
            moved = placeViews(occupied, countX, countY, toMove, animation);
        }

        if (!moved) {
            rearrangeChildren(animation);
        }

        return moved;
    }

    /**
     * Searches the occupancy map without ignoreView and writes any position found by
     * GridOccupancy.findFreeSpan into vacantAt.
     */
    public final boolean findVacantCell(View ignoreView,
            int cellX, int cellY,
            int[] vacantAt) {
        boolean[][] occupied = buildOccupancy(ignoreView);
        int[] buffer = new int[2];

        if (GridOccupancy.findFreeSpan(occupied, countX, countY,
                cellX, cellY, buffer, vacantAt)) {
            return true;
        } else {
            return false;
        }
    }

    public final int[] getSpanForWidget(Context context,
            AppWidgetProviderInfo appWidgetInfo) {
        // For that provider-info subclass, the declared span is used directly, only clamped to
        // between 1 and the grid size.
        if (appWidgetInfo instanceof GeakWidgetProviderInfo) {
            GeakWidgetProviderInfo geakWidgetProviderInfo = (GeakWidgetProviderInfo) appWidgetInfo;
            int spanX = geakWidgetProviderInfo.spanX;
            int spanY = geakWidgetProviderInfo.spanY;
            return new int[] { Math.max(1, Math.min(spanX, countX)),
                    Math.max(1, Math.min(spanY, countY)) };
        }

        Rect padding = AppWidgetHostView.getDefaultPaddingForWidget(context,
                appWidgetInfo.provider, null);

        // The default widget padding is added to the minimum size before
        // converting it to cells.
        final float associateCellSize = Math.min(cellWidth + widthGap, cellHeight + heightGap);
        Log2.debug("mCellWidth:%s,mCellWidthGap:%s,mCellHeight:%s,mCellHeightGap:%s", Integer.valueOf(cellWidth),
                Integer.valueOf(widthGap), Integer.valueOf(cellHeight), Integer.valueOf(heightGap));
        Log2.debug("padding.left:%s,padding.right:%s,padding.top:%s,padding.bottom:%s",
                Integer.valueOf(padding.left), Integer.valueOf(padding.right),
                Integer.valueOf(padding.top), Integer.valueOf(padding.bottom));

        final int paddedMinWidth = appWidgetInfo.minWidth + padding.left + padding.right;
        final int paddedMinHeight = appWidgetInfo.minHeight + padding.top + padding.bottom;

        int spanX = (int) Math.ceil(paddedMinWidth / associateCellSize);
        int spanY = (int) Math.ceil(paddedMinHeight / associateCellSize);
        Log2.debug("spanX:%s,spanY:%s", Integer.valueOf(spanX), Integer.valueOf(spanY));
        return new int[] { Math.max(1, Math.min(spanX, countX)),
                Math.max(1, Math.min(spanY, countY)) };
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((CellLayoutLayoutParams) params).needsId = true;
        super.addView(child, index, params);
    }

    public final void setGaps(int widthGap, int heightGap) {
        this.widthGap = widthGap;
        this.heightGap = heightGap;
        updateLeftPadding(getWidth());
        requestLayout();
    }

    public void removeItem(ItemInfo info) {
        View layout = getChildForItem(info);
        if (layout != null) {
            removeView(layout);
        }
    }

    /**
     * Reduces each view's row by countY before adding it back, then repacks all single-cell items
     * and commits their positions to the model.
     */
    public final void reinsertPendingViews(ArrayList<View> views) {
        if (views != null) {
            for (View view : views) {
                CellLayoutLayoutParams lp = (CellLayoutLayoutParams) view.getLayoutParams();
                lp.cellY -= countY;
                addView(view);
            }
        }
        relayoutChildren(false);
    }

    /**
     * Leaving edit mode drops the remembered hit view. Children that implement
     * ComponentUpdateListener are told the new mode through onLoadingChanged.
     */
    public void setEditMode(boolean isEdit) {
        editMode = isEdit;
        if (!editMode) {
            hitInfo.view = null;
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof ComponentUpdateListener) {
                ComponentUpdateListener listener = (ComponentUpdateListener) child;
                listener.onLoadingChanged(isEdit);
            }
        }
        invalidate();
    }

    public final boolean isFixedLayout() {
        return fixedLayout;
    }

    /**
     * Restores the layout from the model. Any pending views are added back and the list cleared,
     * then each child is sent to the cell stored in its ItemInfo, animating if asked. Layout is
     * requested only if something changed.
     */
    public final void rearrangeChildren(boolean animation) {
        boolean changed = false;

        // Re-add any pending views
        ArrayList<View> pending = getPendingViews();
        if (pending != null) {
            int repeats = Math.min(pending.size(), countX);
            for (View view : pending) {
                CellLayoutLayoutParams lp = (CellLayoutLayoutParams) view.getLayoutParams();
                if (animation) {
                    lp.cellX = Math.max(countX, lp.cellX + repeats);
                }
                addView(view);
            }
            setPendingViews(null);
            changed = true;
        }

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            ItemInfo info = (ItemInfo) v.getTag();
            changed |= animateToCell(v, info.cellX, info.cellY, animation);
        }

        if (changed) {
            requestLayout();
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Tells whether x lies near the left edge of the given column. The window is a quarter cell
     * wide on each side, narrowed by half on the outer side for the first and last columns; e.g.
     * cellWidth 160 gives offsets -20 to 40 for column 0 and -40 to 40 for a middle column.
     */
    public final boolean isWithinCellEdge(int x, int column) {
        boolean nearEdge = true;
        int cellStep = cellWidth + widthGap;
        int offset = x - leftPadding - cellStep * column;
        int halfCell = cellWidth / 4;
        if (column == 0) {
            nearEdge = ((-halfCell / 2 <= offset) && (offset <= halfCell));
        } else {
            if (column == countX - 1) {
                nearEdge = ((-halfCell <= offset) && (offset <= halfCell / 2));
            } else {
                if (Math.abs(offset) > halfCell) {
                    nearEdge = false;
                }
            }
        }
        return nearEdge;
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.cancelLongPress();
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof CellLayoutLayoutParams;
    }

    /**
     * Matches only a visible child whose top-left cell is exactly (cellX, cellY); a cell covered
     * by the rest of a span does not match.
     */
    public final View getChildAtCell(int cellX, int cellY) {
        int indexCount = getChildCount();
        for (int index = 0; index < indexCount; index++) {
            final View view = getChildAt(index);
            if (view.getVisibility() != View.VISIBLE)
                continue;
            final CellLayoutLayoutParams lp = (CellLayoutLayoutParams) view.getLayoutParams();
            if (lp.cellX == cellX && lp.cellY == cellY) {
                return view;
            }
        }
        return null;
    }

    public final CellInfo getHitInfo() {
        return hitInfo;
    }

    /**
     * Keeps multi-cell and locked children where they are, packs every other child into the free
     * cells in PositionComparator order, and commits the new positions with a model sync.
     */
    public final void relayoutChildren(boolean animation) {
        final int count = getChildCount();
        final ArrayList<View> tMapX = new ArrayList<View>(count);
        final ArrayList<View> nMap = new ArrayList<View>(count);
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            CellLayoutLayoutParams lp = (CellLayoutLayoutParams) view.getLayoutParams();
            final ItemInfo info = (ItemInfo) view.getTag();
            if ((lp.cellSpanX != 1) || (lp.cellSpanY != 1) || info.locked) {
                // No move can be made
                nMap.add(view);
                continue;
            }
            tMapX.add(view);
        }

        boolean[][] occupied = new boolean[countX][countY];
        for (View v : nMap) {
            markOccupied(occupied, countX, countY, v);
        }

        Collections.sort(tMapX, new PositionComparator());
        placeViews(occupied, countX, countY, tMapX, animation);

        saveCellPositionsAndCommit();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (editMode) {
            // Nothing extra is drawn in edit mode.
        }
        super.dispatchDraw(canvas);
    }

    /**
     * Same packing as relayoutChildren, but the changed positions are only marked in the model and
     * no sync is scheduled.
     */
    public final void relayoutChildrenAndSave(boolean animation) {
        final int count = getChildCount();
        final ArrayList<View> tMapX = new ArrayList<View>(count);
        final ArrayList<View> nMap = new ArrayList<View>(count);
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            CellLayoutLayoutParams lp = (CellLayoutLayoutParams) view.getLayoutParams();
            final ItemInfo info = (ItemInfo) view.getTag();
            if ((lp.cellSpanX != 1) || (lp.cellSpanY != 1) || info.locked) {
                // No move can be made
                nMap.add(view);
                continue;
            }
            tMapX.add(view);
        }

        boolean[][] occupied = new boolean[countX][countY];
        for (View v : nMap) {
            markOccupied(occupied, countX, countY, v);
        }

        Collections.sort(tMapX, new PositionComparator());
        placeViews(occupied, countX, countY, tMapX, animation);

        saveCellPositions();
    }

    public final boolean hasTouchedCell() {
        return touchHit;
    }

    /**
     * The cast is unchecked; the tag holds whatever setPendingViews last stored.
     */
    public final ArrayList<View> getPendingViews() {
        return (ArrayList<View>) getTag(ViewIds.pendingViews);
    }

    protected final int getCurrentPage() {
        return hitInfo.rank;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new CellLayoutLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(
            ViewGroup.LayoutParams p) {
        return new CellLayoutLayoutParams(p);
    }

    /**
     * The page index is taken from this view's position in its parent, which must be a ViewGroup.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final ViewGroup parent = (ViewGroup) getParent();
        hitInfo.rank = parent.indexOfChild(this);
    }

    /**
     * Always returns false, so children still get every event; this only records what ACTION_DOWN
     * touched.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Scan for the touched item
                boolean hit = false;
                Rect hitR = hitRect;
                int x = (int) event.getX() + getScrollX();
                int y = (int) event.getY() + getScrollY();

                // Children are scanned from last to first so the one drawn on top wins; an
                // invisible child that is still animating can also be hit.
                for (int i = getChildCount() - 1; i >= 0; i--) {
                    View child = getChildAt(i);
                    if ((child.getVisibility() == VISIBLE) ||
                            (child.getAnimation() != null)) {
                        child.getHitRect(hitR);
                        if (hitR.contains(x, y)) {
                            CellLayoutLayoutParams lp = (CellLayoutLayoutParams) child.getLayoutParams();
                            hitInfo.view = child;
                            hitInfo.x = lp.cellX;
                            hitInfo.y = lp.cellY;
                            hitInfo.spanX = lp.cellSpanX;
                            hitInfo.spanY = lp.cellSpanY;
                            hit = true;
                            break;
                        }
                    }
                }
                touchHit = hit;
                if (!hit) {
                    int touchCellX, touchCellY;
                    int[] cell = touchCell;
                    // Nearest cell for an empty spot, e.g. x 300, widthGap 10, leftPadding 25,
                    // step 170 gives (300 + 5 - 25) / 170 = 1, then clamped into the grid.
                    touchCellX = (x + widthGap / 2 - leftPadding) / (cellWidth + widthGap);
                    touchCellY = (y + heightGap / 2 - topPadding) / (cellHeight + heightGap);
                    cell[0] = Math.max(0, Math.min(touchCellX, countX - 1));
                    cell[1] = Math.max(0, Math.min(touchCellY, countY - 1));
                    int cellXPoint = cell[0];
                    int cellYPoint = cell[1];

                    hitInfo.view = null;
                    hitInfo.x = cellXPoint;
                    hitInfo.y = cellYPoint;
                    hitInfo.spanX = 1;
                    hitInfo.spanY = 1;
                }
                break;
            case MotionEvent.ACTION_UP: {
                hitInfo.view = null;
                // -1 cells and zero spans mark that no touch is in progress.
                hitInfo.x = -1;
                hitInfo.y = -1;
                hitInfo.spanX = 0;
                hitInfo.spanY = 0;
                break;
            }
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        if (debug) {
        Log.d("Launcher.CellLayout", "onLayout(" + changed + ", " + left + ", "
                + top + ", " + right + ", " + bottom + "], topLeft = ["
                + leftPadding + ", " + topPadding + "]");
        Log.d("Launcher.CellLayout", "    cell = [" + cellWidth + ", " + cellHeight
                + "], gap = [" + widthGap + ", " + heightGap + "]");
        }

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Uses the pixel origin and size computed in onMeasure; children that are GONE get no
            // layout.
            if (!(child.getVisibility() == GONE)) {
                CellLayoutLayoutParams lp = (CellLayoutLayoutParams) child.getLayoutParams();

                child.layout(lp.pixelX, lp.pixelY,
                        lp.pixelX + lp.width,
                        lp.pixelY + lp.height);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if ((widthMode == MeasureSpec.UNSPECIFIED) ||
                (heightMode == MeasureSpec.UNSPECIFIED)) {
            throw new RuntimeException("CellLayout cannot have UNSPECIFIED dimensions");
        }

        // A fixed layout turns the whole view into a single cell with no padding or gaps.
        if (fixedLayout) {
            topPadding = leftPadding = 0;
            cellWidth = width;
            cellHeight = height;
            widthGap = heightGap = 0;
        } else {
            updateLeftPadding(width);
        }

        int topBase = topPadding;
        int leftBase = leftPadding;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            CellLayoutLayoutParams lp = (CellLayoutLayoutParams) child.getLayoutParams();
            lp.computeLayout(cellWidth, cellHeight, widthGap, heightGap, leftBase, topBase);
            if (lp.needsId) {
                // The ID packs the low byte of this view's ID and of the cell column and row, e.g.
                // ID 3 at cell (2, 1) gives 3 << 16 | 2 << 8 | 1 = 197121. It is set once, from
                // the cell the child has at its first measure after being added.
                final int pos = ((getId() & 0xFF) << 16) | ((lp.cellX & 0xFF) << 8) |
                        (lp.cellY & 0xFF);
                child.setId(pos);
                lp.needsId = false;
            }

            // Children are measured at exactly their span size, whatever they request.
            child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (child != null) {
            Rect r = new Rect();
            child.getDrawingRect(r);
            requestRectangleOnScreen(r);
        }
    }

    @Override
    protected void setChildrenDrawingCacheEnabled(boolean enabled) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = getChildAt(i);
            view.setDrawingCacheEnabled(enabled);
            // When enabling, only children rendered in software build their cache at once.
            if (!view.isHardwareAccelerated()) {
                if (enabled) {
                    view.buildDrawingCache(true);
                }
            }
        }
    }

    @Override
    protected void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }
}

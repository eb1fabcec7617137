/*
 * Hosts a horizontal strip of CellLayout pages and handles both paging and drag and drop across
 * them. onInterceptTouchEvent decides whether a finger drag scrolls pages or goes to a plugin
 * widget under the finger. On release, onTouchEvent picks a page from the fling speed or the
 * nearest page centre, and snapToScreen starts the Scroller, which computeScroll advances frame by
 * frame. During a drag, the DragDelegate callbacks work out a target cell and post a reorder,
 * create-folder or add-to-folder runnable after 200 ms; canAcceptDropResult then commits the item
 * into the target page and keeps an empty page at the end. The shared state is currentScreen,
 * nextScreen (-1 when no snap is pending), dropCell/lastDropCell and the pending runnables, which
 * cancelPendingCallbacks clears whenever the drag action resets.
 */
package com.galnovik.launcher;

import a.a.a.a.b;

import com.bluefay.b.g;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Every child is a CellLayout page, and onLayout puts page i at x = i * width when all pages are
 * visible, so getScrollX() / getWidth() gives the page under the left edge of the view.
 */
public class WorkspaceNew extends ViewGroup implements b, AutoScroller,
        ChildStateListener, DragDelegate, FlingListener {
    /**
     * Pixels per second, because onTouchEvent computes velocity with units of 1000 ms; a release
     * faster than this moves exactly one page instead of snapping to the nearest page.
     */
    private static final int SCREEN_SNAP_VELOCITY = 600;
    /**
     * While touchState is TOUCH_STATE_SCROLLING, onInterceptTouchEvent takes move events for
     * paging, and children no longer see them.
     */
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    
    
    final LauncherModel model;
    private boolean editMode = false;
    /**
     * Drop mode of the drag in progress: NONE outside a drag, REORDER from onDragEnter, and reset
     * to NONE by onDragOver and canAcceptDropResult; isDragInProgress reads it.
     */
    DropAction dragAction = DropAction.NONE;
    /**
     * Folder icon opened under the drag; it is closed and cleared whenever the action falls back
     * to REORDER or NONE.
     */
    FolderIcon dragOverFolderIcon;

    // Thresholds that decide the scroll direction handed to widgets
    private float edgeX;
    private float edgeY;
    View dragOverView;
    
    Launcher launcher;
    private View.OnLongClickListener longClickListener;
    private View.OnTouchListener touchListener;

    private int touchState = TOUCH_STATE_REST;

    /**
     * Null checks on droppable and sortable guard every use of them.
     */
    private Droppable droppable;
    private Sortable sortable;
    /**
     * Source page, cell and span of a drag that began on this workspace; it is null for items
     * dragged in from elsewhere, which are then treated as 1x1. onChildHidden clears it.
     */
    private CellInfo dragCellInfo;

    /**
     * Cell under the pointer, as computed by the latest onDragExit.
     */
    private int[] hoverCell = new int[2];
    /**
     * Cell that the pending runnable was scheduled for; it is set to -1,-1 while the pointer is
     * over an icon or folder, so the next hover counts as a cell change.
     */
    private int[] dropCell = new int[2];
    /**
     * Cell that canAcceptDropResult drops into; it is also the reference point for the left/right
     * alignment in onDragExit.
     */
    private int[] lastDropCell = new int[2];

    /**
     * Holds either dropAllowedDrawable or dropDisallowedDrawable, as chosen by
     * updateDropIndicator.
     */
    Drawable dropIndicator;
    private Drawable dropAllowedDrawable;
    private Drawable dropDisallowedDrawable;

    private final FlingDetector flingDetector;

    private Rect tempRect = new Rect();

    /**
     * At most one of each runnable below is pending at a time; setting a field to null lets the
     * next hover post a fresh one.
     */
    Runnable reorderRunnable = null;
    Runnable createFolderRunnable = null;
    Runnable addToFolderRunnable = null;

    /**
     * Posted by onDragOver and removed by cancelPendingCallbacks.
     */
    private Runnable dragEndRunnable = null;
    private Paint paint;

    /**
     * Index of the page the strip rests on, or is heading to once snapToScreen has run.
     */
    private int currentScreen;
    /**
     * Destination of a running snap, or -1 when none is pending; computeScroll resets it to -1
     * when the Scroller finishes.
     */
    private int nextScreen = 0;

    private Scroller scroller;
    private VelocityTracker velocityTracker;

    /**
     * onTouchEvent moves downX to the latest x after each scroll step, so each move scrolls only
     * by the distance since the previous event.
     */
    private float downX;
    private float downY;
    /**
     * Makes onMeasure jump to currentScreen's offset once, on the first measure, without
     * animation.
     */
    private boolean firstLayout = true;
    /**
     * Grid size of every non-fixed page; placeViewInCell also rejects any column or row at or
     * beyond these values.
     */
    private int defaultColumn = LauncherConfig.getColumnCount();
    private int defaultRow = LauncherConfig.getRowCount();
    /**
     * Set by snapToScreen only when the page index changes; computeScroll consumes it once.
     */
    private boolean refreshScreen = false;
    /**
     * True only when a touch began with the Scroller idle; the first move past the slop then
     * cancels the current page's long press, once.
     */
    private boolean touchAllowed;
    private int touchSlop;

    private WorkspaceOvershootInterpolator overshoot;

    /**
     * Upper bound on page count: addEmptyScreen adds nothing at this count, and placeViewInCell
     * rejects screen indexes at or above it.
     */
    private int maxScreens;
    /**
     * Number of fixed 1x1 pages at the start of the strip; it is 0 here, so addInitialScreens
     * builds none and canScroll allows scrolling back to page 0.
     */
    private int hotseatCount;

    public WorkspaceNew(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    /**
     * Builds the initial pages before anything else reads them, so getChildCount() is at least 1
     * from here on.
     */
    public WorkspaceNew(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        model = LauncherModel.getInstance(context);
        maxScreens = LauncherConfig.getMaxScreens();
        hotseatCount = 0;
        currentScreen = hotseatCount;
        addInitialScreens();
        flingDetector = new FlingDetector();
        flingDetector.setListener(this);

        scroller = new Scroller(context, new DecelerateInterpolator(2));
        paint = new Paint();
        paint.setDither(false);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        dropAllowedDrawable = getResources().getDrawable(DrawableIds.dropAllowed);
        dropDisallowedDrawable = getResources().getDrawable(DrawableIds.dropDisallowed);

        overshoot = new WorkspaceOvershootInterpolator(this);
        // The Scroller kept for page snaps is the one created here, with a deceleration factor of
        // 4.
        scroller = new Scroller(context, new DecelerateInterpolator(4));
        // currentScreen ends at nextScreen's initial 0, and nextScreen becomes -1, the "no pending
        // snap" marker read by getTargetScreen, dispatchDraw and onRequestFocusInDescendants.
        currentScreen = nextScreen;
        nextScreen = -1;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
    
    /**
     * Inflates a page with this view as parent but does not attach it; callers add it themselves.
     * A fixed page gets a 1x1 grid and any other page gets the configured columns x rows.
     */
    private CellLayout createCellLayout(boolean fixedLayout) {
        CellLayout cellLayout = (CellLayout) LayoutInflater.from(getContext())
                .inflate(fixedLayout ? LayoutIds.fixedCellLayout : LayoutIds.cellLayout, this, false);
        cellLayout.setFixedLayout(fixedLayout);
        if (fixedLayout) {
            cellLayout.setCellCount(1, 1);
        } else {
            cellLayout.setCellCount(defaultColumn, defaultRow);
        }
        return cellLayout;
    }

    /**
     * Clears the reorder slot so onDragExit can post a new reorder runnable; it always returns
     * null.
     */
    static Runnable clearReorderRunnable(WorkspaceNew workspace) {
        workspace.reorderRunnable = null;
        return null;
    }

    /**
     * Moves the view's item to the folder icon's container, screen and cell, saves that to the
     * model, and places the view there. The row comes from the folder icon's layout params. If
     * either argument is null, nothing moves.
     */
    static void addViewInPlace(WorkspaceNew workspace, View view, FolderIcon folderIcon) {
        if (view != null && folderIcon != null) {
            ItemInfo info = (ItemInfo) view.getTag();
            FolderInfo folderInfo = folderIcon.getFolderInfo();
            info.container = folderInfo.container;
            info.screen = folderInfo.screen;
            info.cellX = folderInfo.cellX;
            info.cellY = folderInfo.cellY;
            workspace.model.updateItemInDatabase(info);
            CellLayoutLayoutParams layoutParams = (CellLayoutLayoutParams) folderIcon.getLayoutParams();
            workspace.placeViewInCell(view, info.screen, info.cellX, layoutParams.cellY, info.spanX, info.spanY);
        } else {
            g.c("Invalid addViewInPlace called, view:" + view + " folderIcon:" + folderIcon);
        }
    }

    static void refreshDropIndicator(WorkspaceNew workspace, CellLayout cellLayout) {
        workspace.updateDropIndicator(cellLayout);
    }

    /**
     * Deletes the folder's record and removes its icon from the page whose child index equals
     * folderInfo.screen; returns the folder's info to the caller.
     */
    static FolderInfo removeFolderIcon(WorkspaceNew workspace, FolderIcon folderIcon) {
        FolderInfo folderInfo = folderIcon.getFolderInfo();
        workspace.model.deleteItemFromDatabase(folderInfo);
        ((CellLayout) workspace.getChildAt(folderInfo.screen)).removeView(folderIcon);
        return folderInfo;
    }

    /**
     * Clears the create-folder slot so onDragExit may schedule again; it always returns null.
     */
    static Runnable clearCreateFolderRunnable(WorkspaceNew workspace) {
        workspace.createFolderRunnable = null;
        return null;
    }

    /**
     * Clears the add-to-folder slot so onDragExit may schedule again; it always returns null.
     */
    static Runnable clearAddToFolderRunnable(WorkspaceNew workspace) {
        workspace.addToFolderRunnable = null;
        return null;
    }

    /**
     * Drops the indicator reference; it always returns null.
     */
    static Drawable clearDropIndicator(WorkspaceNew workspace) {
        workspace.dropIndicator = null;
        return null;
    }
    
    /**
     * Walks pages i to the last page. Each page first takes in the views handed on by the previous
     * page (null for the first page), then passes its own pending views to the next page and
     * clears them. For example, from i = 2, page 3 receives page 2's pending views and page 4
     * receives page 3's.
     */
    private void reinsertPendingViewsFrom(int i) {
        ArrayList arraylist = null;
        int j = getChildCount();
        int k = i;

        while (k < j) {
            CellLayout celllayout = (CellLayout) getChildAt(k);
            celllayout.reinsertPendingViews(arraylist);
            arraylist = celllayout.getPendingViews();
            celllayout.setPendingViews(null);
            k++;
        }
    }

    /**
     * Appends a non-fixed page at index c, the current end, with the stored listeners and edit
     * mode, and returns it; at maxScreens it returns null. placeViewInCell relies on its own i <
     * maxScreens check so its while loop ends.
     */
    private CellLayout addEmptyScreen() {
        CellLayout celllayout = null;
        int c = getChildCount();
        if (getChildCount() < maxScreens) {
            celllayout = createCellLayout(false);
            celllayout.setOnLongClickListener(longClickListener);
            celllayout.setOnTouchListener(touchListener);
            celllayout.setEditMode(editMode);
            addView(celllayout, c);

            if (sortable != null) {
                Sortable sortable = this.sortable;
                getChildCount();
            }

            notifyScrollChanged();

            /** shift the following screens by one page */
            for (int i = c + 1; i < getChildCount(); i++) {

                CellLayout following = (CellLayout) getChildAt(i);

                following.setCurrentPage(following.getCurrentPage() + 1);

                int cnt = following.getChildCount(); 
                for (int j = 0; j < cnt; j++) {
                    View child = following.getChildAt(j);
                    ItemInfo info = (ItemInfo) child.getTag();

                    /** update screen number in database */
                    info.screen++;
                    model.updateItemInDatabase(info);
                }
            }
        }
        return celllayout;
    }
    
    /**
     * Copies dropCell into lastDropCell and asks the page whether the dragged span fits there. For
     * a 1x1 item, findVacantCell may then move lastDropCell to a free cell. The result picks the
     * allowed or disallowed drawable, and invalidate redraws.
     */
    private void updateDropIndicator(CellLayout celllayout) {

        View v = dragCellInfo != null ? dragCellInfo.cell : null;

        int spanX = dragCellInfo != null ? dragCellInfo.spanX : 1;
        int spanY = dragCellInfo != null ? dragCellInfo.spanY : 1;

        lastDropCell[0] = dropCell[0];
        lastDropCell[1] = dropCell[1];

        if (celllayout.placeItemAt(v, lastDropCell[0], lastDropCell[1], spanX, spanY, true)) {
            if (spanX == 1 && spanY == 1) {
                celllayout.findVacantCell(v, 1, 1, lastDropCell);
            }

            dropIndicator = dropAllowedDrawable;
        } else {
            dropIndicator = dropDisallowedDrawable;
        }

        invalidate();
    }

    /**
     * Checks each view on the current page whose tag has itemType 2 and whose direction bits
     * overlap i. The widget's scrollable rect is relative to the widget, so it is shifted by the
     * widget's hit-rect origin. Example: scrollable (10,20,110,80) in a widget at left 200, top
     * 300 becomes (210,320,310,380), so a touch at (250,350) hits it.
     */
    private boolean hitsWidgetInDirection(int i, float f, float f1) {
        boolean sValue = false;
        CellLayout celllayout = (CellLayout) getChildAt(currentScreen);
        int j = celllayout.getChildCount();
        int n = 0;
        while (n < j) {
            View view = celllayout.getChildAt(n);
            ItemInfo iteminfo = (ItemInfo) view.getTag();
            if (iteminfo != null && iteminfo.itemType == 2) {
                PluginWidgetInfo pluginwidgetinfo = (PluginWidgetInfo) iteminfo;
                if ((pluginwidgetinfo.getScrollDirections() & i) != 0) {
                    Rect rect = pluginwidgetinfo.getScrollableRect();
                    if (rect != null) {
                        Rect rect1 = new Rect();
                        view.getHitRect(rect1);
                        Rect rect2 = new Rect(rect.left + rect1.left, rect.top + rect1.top,
                                rect.right + rect1.left, rect.bottom + rect1.top);
                        if (rect2.contains((int) f, (int) f1)) {
                            sValue = true;
                            break;
                        }
                    }
                }
            }
            n++;
        }
        return sValue;
    }

    /**
     * A null view fails the instanceof test, so an empty cell is never a folder target.
     */
    private static boolean canDropOnFolder(DragInfo dragInfo, View view) {
        return (view instanceof FolderIcon) && ((FolderIcon) view).acceptsDrop(dragInfo);
    }

    /**
     * Both the dragged data and the target icon's tag must be ShortcutInfo; a null view fails.
     */
    private static boolean canDropOnAppIcon(DragInfo dragInfo, View view) {
        return (dragInfo.data instanceof ShortcutInfo) && (view instanceof ApplicationIcon)
                && (view.getTag() instanceof ShortcutInfo);
    }

    /**
     * Clamps the index to [0, count-1] and animates at 2 ms per pixel. Example: width 720, scrollX
     * 0, target page 1 gives a delta of 720 and a 1440 ms duration. When the scroll already sits
     * exactly on the target offset, nothing changes, and that includes currentScreen.
     */
    private void snapToScreen(int whichScreen) {
        g.a((new StringBuilder()).append("whichScreen:").append(whichScreen).toString(),
                new Object[0]);
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        if (getScrollX() != whichScreen * getWidth()) {
            int delta = whichScreen * getWidth() - getScrollX();
            scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
            if (currentScreen != whichScreen) {
                refreshScreen = true;
            }
            currentScreen = whichScreen;
            // Setting nextScreen lets getTargetScreen report the destination while the animation
            // runs.
            nextScreen = whichScreen;
            invalidate();
        }
    }

    /**
     * Adds the hotseatCount fixed pages first, then one normal page, so normal pages start at
     * index hotseatCount.
     */
    private void addInitialScreens() {
        for (int i = 0; i < hotseatCount; i++) {
            addView(createCellLayout(true));
        }

        addView(createCellLayout(false));
    }

    /**
     * While a snap animates toward nextScreen, drag targeting and focus use the destination page,
     * not the one currently under the finger.
     */
    private int getTargetScreen() {
        boolean flag = scroller.isFinished();
        int i1 = 0;
        if (!flag && nextScreen != -1) {
            i1 = nextScreen;
        } else {
            i1 = currentScreen;
        }
        return i1;
    }

    private CellLayout getCurrentCellLayout() {
        return (CellLayout) getChildAt(getTargetScreen());
    }

    private void notifyScrollChanged() {
        if (sortable != null) {
            Sortable sortable = this.sortable;
            getWidth();
            getScrollX();
        }
    }

    /**
     * Only the target page gets rearrangeChildren(true); every other page gets false.
     */
    final void markCurrentScreen() {
        int n = getTargetScreen();
        int i1 = getChildCount();
        for (int j1 = 0; j1 < i1; j1++) {
            CellLayout celllayout = (CellLayout) getChildAt(j1);
            boolean flag = false;
            if (j1 == n) {
                flag = true;
            }
            celllayout.rearrangeChildren(flag);
        }
    }

    private boolean isDragInProgress() {
        return dragAction != DropAction.NONE;
    }

    private void cancelReorderCallback() {
        if (reorderRunnable != null) {
            removeCallbacks(reorderRunnable);
            reorderRunnable = null;
        }
    }

    private void cancelCreateFolderCallback() {
        if (createFolderRunnable != null) {
            removeCallbacks(createFolderRunnable);
            createFolderRunnable = null;
        }
    }

    private void cancelAddToFolderCallback() {
        if (addToFolderRunnable != null) {
            removeCallbacks(addToFolderRunnable);
            addToFolderRunnable = null;
        }
    }

    /**
     * Removes all four posted runnables and clears their fields, so no delayed reorder or folder
     * action fires after the drag action resets.
     */
    private void cancelPendingCallbacks() {
        cancelReorderCallback();
        cancelCreateFolderCallback();
        cancelAddToFolderCallback();

        if (dragEndRunnable != null) {
            removeCallbacks(dragEndRunnable);
            dragEndRunnable = null;
        }
    }

    /**
     * Starts a drag over the workspace in REORDER mode. The pointer cell comes from DragInfo's
     * offsets minus its span fields, and the size from dragCellInfo, defaulting to 1x1. Over an
     * app icon or a folder that accepts the drop, the cell is cached in lastDropCell and dropCell
     * is set to -1,-1, so the first onDragExit treats its hover cell as new; otherwise the
     * indicator is refreshed at once.
     */
    @Override
    public final void onDragEnter(DragInfo dragInfo) {
        dragAction = DropAction.REORDER;

        dragOverFolderIcon = null;
        dragOverView = null;

        int spanX = dragInfo.xOffset - dragInfo.spanX;
        int spanY = dragInfo.yOffset - dragInfo.spanY;

        int spanWidth = dragCellInfo != null ? dragCellInfo.spanX : 1;
        int spanHeight = dragCellInfo != null ? dragCellInfo.spanY : 1;

        CellLayout celllayout = getCurrentCellLayout();
        celllayout.findNearestCell(spanX, spanY, spanWidth, spanHeight, dropCell);
        View view = celllayout.getChildAtCell(dropCell[0], dropCell[1]);

        if (canDropOnAppIcon(dragInfo, view) || canDropOnFolder(dragInfo, view)) {
            // cache drop location
            lastDropCell[0] = dropCell[0];
            lastDropCell[1] = dropCell[1];
            dropCell[1] = dropCell[0] = -1;

            // hide drop indicator
            invalidate();

            return;
        }

        // show drop indicator
        updateDropIndicator(celllayout);
    }

    @Override
    public final void onDragExit(DragInfo dragInfo) {
        boolean hitsEdge = false;

        int x = dragInfo.xOffset - dragInfo.spanX;
        int y = dragInfo.yOffset - dragInfo.spanY;

        int spanX = dragCellInfo != null ? dragCellInfo.spanX : 1;
        int spanY = dragCellInfo != null ? dragCellInfo.spanY : 1;

        CellLayout celllayout = getCurrentCellLayout();
        celllayout.findNearestCell(x, y, spanX, spanY, hoverCell);
        View view = celllayout.getChildAtCell(hoverCell[0], hoverCell[1]);

        // hitsEdge is whatever isWithinCellEdge reports for the pointer x in the hover column;
        // folder actions are scheduled only when it holds.
        hitsEdge = celllayout.isWithinCellEdge(x, hoverCell[0]);

        boolean flag = (hoverCell[0] != dropCell[0] || hoverCell[1] != dropCell[1]);

        if (dragAction == DropAction.REORDER) {
            if (canDropOnAppIcon(dragInfo, view) && hitsEdge) {
                cancelReorderCallback();
                cancelAddToFolderCallback();

                // Moving to another cell cancels and restarts the 200 ms timer; staying in the
                // same cell keeps the pending runnable, so the action fires only after the pointer
                // rests.
                if (flag) {
                    cancelCreateFolderCallback();
                }

                // schedule only if not already pending
                if (createFolderRunnable == null) {
                    dropCell[0] = hoverCell[0];
                    dropCell[1] = hoverCell[1];
                    createFolderRunnable = new CreateFolderRunnable2(this, view, dragInfo);
                    postDelayed(createFolderRunnable, 200L);
                }
            } else if (canDropOnFolder(dragInfo, view) && hitsEdge) {
                cancelReorderCallback();
                cancelCreateFolderCallback();

                if (flag) {
                    cancelAddToFolderCallback();
                }

                // schedule only if not already pending
                if (addToFolderRunnable == null) {
                    dropCell[0] = hoverCell[0];
                    dropCell[1] = hoverCell[1];
                    addToFolderRunnable = new AddToFolderRunnable2(this, view, dragInfo);
                    postDelayed(addToFolderRunnable, 200L);
                }

            } else {
                cancelCreateFolderCallback();
                cancelAddToFolderCallback();

                // Row is compared before column. Example: lastDropCell (1,0) and hoverCell (3,2)
                // give 0 < 2, so LEFT; with equal rows, lastDropCell (4,1) against hover (2,1)
                // gives RIGHT. The aligned search can move hoverCell, so flag is recomputed.
                Alignment align = Alignment.CENTER;

                // find nearest cell for single-cell items only
                if (spanX == 1 && spanY == 1 && lastDropCell[0] != -1 && lastDropCell[1] != -1) {
                    if (lastDropCell[1] < hoverCell[1]) {
                        align = Alignment.LEFT;
                    } else if (lastDropCell[1] > hoverCell[1]) {
                        align = Alignment.RIGHT;
                    } else if (lastDropCell[0] < hoverCell[0]) {
                        align = Alignment.LEFT;
                    } else if (lastDropCell[0] > hoverCell[0]) {
                        align = Alignment.RIGHT;
                    }

                    if (align != Alignment.CENTER) {
                        celllayout.findNearestCellAligned(x, y, spanX, spanY, hoverCell, align);
                        flag = (hoverCell[0] != dropCell[0] || hoverCell[1] != dropCell[1]);
                    }
                }

                if (flag) {
                    cancelReorderCallback();
                }

                // schedule the re-order runnable only if not already pending
                if (reorderRunnable == null) {
                    dropCell[0] = hoverCell[0];
                    dropCell[1] = hoverCell[1];
                    reorderRunnable = new WorkspaceLayoutRunnable(this, celllayout);
                    postDelayed(reorderRunnable, 200L);
                }
            }
        } else if (dragAction == DropAction.CREATE_FOLDER) {
            // In either folder mode, leaving the scheduled cell or the edge zone falls back to
            // REORDER and closes the opened folder icon.
            if (flag || !hitsEdge) {
                dragAction = DropAction.REORDER;
                dragOverFolderIcon.close();
                dragOverFolderIcon = null;
            }
        } else if (dragAction == DropAction.ADD_TO_FOLDER) {
            if (flag || !hitsEdge) {
                dragAction = DropAction.REORDER;
                dragOverFolderIcon.close();
                dragOverFolderIcon = null;
            }
        }
    }
    
    /**
     * Resets the drag to NONE, cancels every pending action, closes any open folder icon, and
     * posts a WorkspaceUpdateRunnable2 after 200 ms. cancelPendingCallbacks has just cleared
     * dragEndRunnable, so a fresh one is posted on every call.
     */
    @Override
    public final void onDragOver(DragInfo dragInfo) {
        dragAction = DropAction.NONE;
        cancelPendingCallbacks();

        if (dragOverFolderIcon != null) {
            dragOverFolderIcon.close();
            dragOverFolderIcon = null;
        }

        if (dragEndRunnable == null) {
            dragEndRunnable = new WorkspaceUpdateRunnable2(this);
            postDelayed(dragEndRunnable, 200L);
        }
        
        invalidate();
    }

    /**
     * Acts only on a successful drop with a non-null DragInfo and drag view. A drop onto the
     * folder icon under the drag is handed to that folder and the reference is cleared; any other
     * drop makes the drag view visible again. On failure nothing happens here.
     */
    @Override
    public final void onDragEnd(DragInfo dragInfo, boolean success) {
        if (success) {
            if (dragInfo == null) {
                g.c("Invalid DragObject null");
                return;
            }

            if (dragInfo.dragView == null) {
                g.c("Invalid DragObject dropView null");
                return;
            }

            if (dragInfo.dragView == dragOverFolderIcon) {
                if (dragOverFolderIcon != null) {
                    dragOverFolderIcon.onDrop(dragInfo, success);
                    dragOverFolderIcon = null;
                }
                return;
            }

            dragInfo.dragView.setVisibility(VISIBLE);
        }
    }

    /**
     * Builds a folder titled from the string resource, in the shortcut's container, and stores it
     * in the model at the shortcut's screen and cell.
     */
    public final FolderInfo createFolderInfo(ShortcutInfo shortcutinfo) {
        FolderInfo folderinfo = new FolderInfo();
        folderinfo.title = getResources().getString(StringIds.folderName);
        folderinfo.container = shortcutinfo.container;
        model.addItemToDatabase(folderinfo, shortcutinfo.screen, shortcutinfo.cellX,
                shortcutinfo.cellY);
        return folderinfo;
    }

    /**
     * Gives focus to the pending snap destination if there is one, otherwise to the current page,
     * clamped to the last index; it returns false in every case.
     */
    @Override
    protected boolean onRequestFocusInDescendants(int i1, Rect rect) {
        if (getChildCount() > 0) {
            int j1 = 0;
            if (nextScreen != -1) {
                j1 = nextScreen;
            } else {
                j1 = currentScreen;
            }
            if (j1 > -1 + getChildCount()) {
                j1 = -1 + getChildCount();
            }
            getChildAt(j1).requestFocus(i1, rect);
        }
        return false;
    }

    /**
     * 17 and 66 are View.FOCUS_LEFT and View.FOCUS_RIGHT. The current page's focusables are
     * collected, plus those of the neighbouring page in that direction when one exists.
     */
    @Override
    public void addFocusables(
            ArrayList<View> views, int i, int j) {
        try {
            getChildAt(currentScreen).addFocusables(views,
                    i);
            if (i == 17) {
                if (currentScreen > 0) {
                    getChildAt(-1 + currentScreen).addFocusables(
                            views, i);
                }
            } else if (i == 66 && currentScreen < -1 + getChildCount()) {
                getChildAt(1 + currentScreen).addFocusables(views,
                        i);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Only the current page index is saved on top of the superclass state.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        WorkspaceNewSavedState savedState = new WorkspaceNewSavedState(
                super.onSaveInstanceState());
        savedState.currentScreen = currentScreen;
        return savedState;
    }

    /**
     * A saved index of -1 means no index was stored, so currentScreen is kept. If the parcelable
     * is not a WorkspaceNewSavedState, the cast throws and super is called with null instead.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        try {
            WorkspaceNewSavedState savedState = (WorkspaceNewSavedState) parcelable;
            super.onRestoreInstanceState(savedState.getSuperState());
            if (savedState.currentScreen != -1) {
                currentScreen = savedState.currentScreen;
            }
            return;
        } catch (Exception e) {
        }
        super.onRestoreInstanceState(null);
    }

    /**
     * Arguments are screen, cellX, cellY, horizontal span and vertical span. Screens outside [0,
     * maxScreens) and cells at or past the default column or row are ignored. Missing pages are
     * appended first: screen 3 with 2 pages adds two pages. Existing layout params are reused and
     * overwritten; otherwise new ones are created.
     */
    final void placeViewInCell(View view, int i, int j, int k, int l, int i1) {
        boolean flag = true;
        if (i < 0 || i >= maxScreens || j >= defaultColumn
                || k >= defaultRow) {
            flag = false;
        }
        if (flag) {
            while (i >= getChildCount()) {
                addEmptyScreen();
            }
            CellLayout celllayout = (CellLayout) getChildAt(i);
            CellLayoutLayoutParams lp = (CellLayoutLayoutParams) view
                    .getLayoutParams();
            if (lp == null) {
                lp = new CellLayoutLayoutParams(j, k, l, i1);
            } else {
                lp.cellX = j;
                lp.cellY = k;
                lp.cellHSpan = l;
                lp.cellVSpan = i1;
            }
            celllayout.addView(view, -1, lp);
            view.setOnLongClickListener(longClickListener);
            view.setOnTouchListener(touchListener);
        }
    }

    /**
     * Stored so that pages added later by addEmptyScreen get the listener too; existing pages
     * receive it here.
     */
    @Override
    public void setOnLongClickListener(View.OnLongClickListener onlongclicklistener) {
        longClickListener = onlongclicklistener;
        int cnt = getChildCount();
        for (int i1 = 0; i1 < cnt; i1++) {
            getChildAt(i1).setOnLongClickListener(onlongclicklistener);
        }
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener ontouchlistener) {
        touchListener = ontouchlistener;
        int cnt = getChildCount();
        for (int i1 = 0; i1 < cnt; i1++) {
            getChildAt(i1).setOnTouchListener(ontouchlistener);
        }
    }

    /**
     * A left or right focus move with no target inside the page snaps to the neighbouring page and
     * reports the move as handled; at either end of the strip, or for other directions, the
     * default handling runs.
     */
    @Override
    public boolean dispatchUnhandledMove(View view, int i1) {
        boolean result = true;
        g.a((new StringBuilder()).append("dispatchUnhandledMove direction:")
                .append(i1).toString(), new Object[0]);
        if (i1 == 17) {
            if (currentScreen > 0) {
                snapToScreen(currentScreen - 1);
                return result;
            }
        } else {
            if (i1 == 66 && currentScreen < -1 + getChildCount()) {
                snapToScreen(1 + currentScreen);
                return result;
            }
        }

        result = super.dispatchUnhandledMove(view, i1);
        return result;
    }

    /**
     * At rest with no pending snap, only the current page is drawn. Otherwise the page at
     * floor(scrollX / width) is drawn, plus the page to its right when the offset is not exact.
     * Example: width 720, scrollX 1000 gives f = 1.389, so pages 1 and 2 are drawn. Overscroll
     * left of page 0 still gives 0, because the cast truncates toward zero.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        boolean flag;
        if (touchState != 1 && nextScreen == -1) {
            flag = true;
        } else {
            flag = false;
        }
        if (flag) {
            drawChild(canvas, getChildAt(currentScreen), getDrawingTime());
        } else {
            long l = getDrawingTime();
            float f = (float) getScrollX() / (float) getWidth();
            int i1 = (int) f;
            int j1 = 1 + i1;
            if (i1 >= 0) {
                g.a("drawChild leftScreen:" + i1, new Object[0]);
                drawChild(canvas, getChildAt(i1), l);
            }
            if ((double) f != (double) i1 && j1 < getChildCount()) {
                g.a("drawChild rightScreen:" + j1, new Object[0]);
                drawChild(canvas, getChildAt(j1), l);
            }
        }
    }

    /**
     * While the Scroller runs, the scroll position is applied and another frame is requested. Once
     * it finishes, nextScreen returns to -1, which lets dispatchDraw fall back to drawing the
     * single current page.
     */
    @Override
    public void computeScroll() {
        g.a("computeScroll", new Object[0]);
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            notifyScrollChanged();
            postInvalidate();
        } else {
            nextScreen = -1;
        }
        if (refreshScreen) {
            g.a("mRefreshScreen:%d", Integer.valueOf(currentScreen));
            refreshScreen = false;
            if (droppable != null) {
                Droppable target = droppable;
                int screen = currentScreen;
            }
        }
    }

    /**
     * Returning false means the workspace never scrolls to reveal a focused child.
     */
    @Override
    public boolean requestChildRectangleOnScreen(
            View view,
            Rect rect, boolean flag) {
        return false;
    }

    /**
     * With a single page, the default handling runs and no paging happens.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        boolean result = true;
        g.a((new StringBuilder()).append("onTouchEvent:")
                .append(motionevent).toString(), new Object[0]);
        if (getChildCount() == 1) {
            result = super.onTouchEvent(motionevent);
        } else {
            // Obtained lazily on the first event and recycled on ACTION_UP, so each gesture gets a
            // fresh tracker.
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(motionevent);
            int i1 = motionevent.getAction();
            float f = motionevent.getX();
            motionevent.getY();
            switch (i1) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = f;
                break;
            case MotionEvent.ACTION_MOVE: {
                int scrollX = getScrollX();
                int leftEdge = getChildAt(0).getLeft();
                int rightEdge = getChildAt(-1 + getChildCount())
                        .getRight();
                int screenwidth = getWidth();
                // Finger movement scrolls only while scrollX lies strictly between leftEdge -
                // width/2 and rightEdge - width/2. Example: width 720 and 3 pages allow (-360,
                // 1800), i.e. up to half a page past the first page and never past the start of
                // the last page.
                if (scrollX > leftEdge - screenwidth / 2
                        && scrollX < rightEdge - screenwidth / 2) {
                    int offset = (int) (downX - f);
                    downX = f;
                    scrollBy(offset, 0);
                }
                if (hotseatCount > 0) {
                    int hotseatStart = (hotseatCount - 1) * screenwidth;
                    int hotseatEnd = hotseatCount * screenwidth;
                    if (scrollX > hotseatStart
                            && scrollX < hotseatEnd && sortable != null) {
                        Sortable sortable = this.sortable;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();
                // Positive velocity means the finger moved right, which shows the previous page.
                if (velocityX > SCREEN_SNAP_VELOCITY && currentScreen > 0) {
                    snapToScreen(currentScreen - 1);
                } else {
                    if (velocityX < -SCREEN_SNAP_VELOCITY
                            && currentScreen < getChildCount() - 1) {
                        snapToScreen(currentScreen + 1);
                    } else {
                        int screenwidth = getWidth();
                        // Rounds to the nearest page. Example: scrollX 1000, width 720 gives (1000
                        // + 360) / 720 = 1, and scrollX 1100 gives 2.
                        int whichScreen = (getScrollX() + screenwidth / 2)
                                / screenwidth;
                        snapToScreen(whichScreen);
                    }
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                touchState = TOUCH_STATE_REST;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_REST;
                break;
            default:
                break;
            }
        }
        return result;
    }

    /**
     * Once touchState is SCROLLING, move events skip the switch and are intercepted directly.
     * Otherwise events are examined and kept only when the state ends up SCROLLING.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionevent) {
        boolean result = true;
        g.a((new StringBuilder())
                .append("onInterceptTouchEvent:").append(motionevent)
                .toString(), new Object[0]);
        if (getChildCount() == 1) {
            result = super.onInterceptTouchEvent(motionevent);
        } else {
            int i1 = motionevent.getAction();
            if (i1 != MotionEvent.ACTION_MOVE || touchState == TOUCH_STATE_REST) {
                switch (i1 & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    float x = motionevent.getX();
                    float y = motionevent.getY();
                    downX = x;
                    downY = y;
                    edgeX = x;
                    edgeY = y;
                    // A touch that lands while a snap is still animating starts in the scrolling
                    // state, so the page keeps moving under the finger instead of going to a
                    // child.
                    touchState = scroller.isFinished()
                            ? TOUCH_STATE_REST
                            : TOUCH_STATE_SCROLLING;
                    touchAllowed = scroller.isFinished();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchState = TOUCH_STATE_REST;
                    touchAllowed = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float f2 = motionevent.getX();
                    float f3 = motionevent.getY();
                    int xDiff = (int) Math.abs(f2 - downX);
                    int yDiff = (int) Math.abs(f3 - downY);
                    int touchSlop = this.touchSlop;
                    int pastSlop = ((xDiff <= touchSlop) ? 0 : 1);
                    int direction = PluginWidgetInfo.DIRECTION_NONE;
                    // The dominant axis, compared to the down point, picks the direction; equal
                    // distances count as vertical. Example: a move from (100,100) to (60,110)
                    // gives LEFT.
                    if (xDiff > yDiff) {
                        direction = ((f2 < edgeX) ? PluginWidgetInfo.DIRECTION_LEFT
                                : PluginWidgetInfo.DIRECTION_RIGHT);
                    } else {
                        direction = ((f3 < edgeY) ? PluginWidgetInfo.DIRECTION_UP
                                : PluginWidgetInfo.DIRECTION_DOWN);
                    }
                    // A plugin widget that scrolls in this direction under the finger keeps the
                    // gesture, even past the slop.
                    if (hitsWidgetInDirection(direction, f2, f3)) {
                        g.a((new StringBuilder())
                                .append("Pass move event to widget direction:")
                                .append(direction).append(" x:").append(f2)
                                .append(" y:").append(f3).toString(),
                                new Object[0]);
                        return false;
                    }
                    if (pastSlop != 0) {
                        touchState = TOUCH_STATE_SCROLLING;
                        // The long press is cancelled only once per gesture, and only if the touch
                        // began with the Scroller idle.
                        if (touchAllowed) {
                            touchAllowed = false;
                            View currentView = getChildAt(currentScreen);
                            if (currentView != null) {
                                currentView.cancelLongPress();
                            }
                        }
                    }
                    break;
                default:
                    break;
                }
                if (touchState == TOUCH_STATE_REST) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * The workspace reports itself as not opaque, so whatever is behind it is drawn too.
     */
    @Override
    public boolean isOpaque() {
        return false;
    }

    /**
     * Any overload given a non-CellLayout child throws IllegalArgumentException, so the CellLayout
     * casts used everywhere else hold.
     */
    @Override
    public void addView(View view) {
        if (!(view instanceof CellLayout)) {
            throw new IllegalArgumentException(
                    "A Workspace can only have CellLayout children.");
        } else {
            super.addView(view);
            return;
        }
    }

    @Override
    public void addView(View view, int i1) {
        if (!(view instanceof CellLayout)) {
            throw new IllegalArgumentException(
                    "A Workspace can only have CellLayout children.");
        } else {
            super.addView(view, i1);
            return;
        }
    }

    @Override
    public void addView(View view, android.view.ViewGroup.LayoutParams layoutparams) {
        if (!(view instanceof CellLayout)) {
            throw new IllegalArgumentException(
                    "A Workspace can only have CellLayout children.");
        } else {
            super.addView(view, layoutparams);
            return;
        }
    }

    @Override
    public void addView(View view,
            int i1,
            android.view.ViewGroup.LayoutParams layoutparams) {
        if (!(view instanceof CellLayout)) {
            throw new IllegalArgumentException(
                    "A Workspace can only have CellLayout children.");
        } else {
            super.addView(view, i1, layoutparams);
            return;
        }
    }

    @Override
    public void addView(View view, int i1, int j1) {
        if (!(view instanceof CellLayout)) {
            throw new IllegalArgumentException(
                    "A Workspace can only have CellLayout children.");
        } else {
            super.addView(view, i1, j1);
            return;
        }
    }

    /**
     * Each page is measured with the workspace's own specs, so every page is as wide as the
     * workspace. On the first measure the view jumps to currentScreen's offset: width 720 and page
     * 2 give scrollX 1440.
     */
    @Override
    protected void onMeasure(int i1, int j1) {
        super.onMeasure(i1, j1);
        int k1 = MeasureSpec.getSize(i1);
        int l1 = MeasureSpec.getMode(i1);
        int i2 = MeasureSpec.getSize(j1);
        int j2 = MeasureSpec.getMode(j1);
        g.a((new StringBuilder()).append("flipper onMeasure:")
                .append(k1).append(",").append(l1).toString(), new Object[0]);
        g.a((new StringBuilder()).append("flipper onMeasure:")
                .append(i2).append(",").append(j2).toString(), new Object[0]);
        int size = getChildCount();
        int child = 0;
        while (child < size) {
            getChildAt(child).measure(i1, j1);
            child++;
        }

        g.a((new StringBuilder("childCount:")).append(size).toString(),
                new Object[0]);
        if (firstLayout) {
            scrollTo(k1 * currentScreen, 0);
            firstLayout = false;
        }
    }

    /**
     * Pages are laid out edge to edge from x = 0, ignoring the left and top arguments. A GONE page
     * takes no width, which shifts every later page one width to the left.
     */
    @Override
    protected void onLayout(boolean flag, int i1, int j1, int k1, int l1) {
        g.a("flipper onLayout changed:" + flag + " Left,Top,Right,Bottom:"
                + i1 + "," + j1 + "," + k1 + "," + l1, new Object[0]);
        int childCount = getChildCount();
        int dx = 0;
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() != View.GONE) {
                int childWidth = view.getMeasuredWidth();
                view.layout(dx, 0, dx + childWidth, view.getMeasuredHeight());
                dx += childWidth;
            }
        }
    }

    /**
     * True when a page exists to the left beyond the fixed pages; with hotseatCount 0, that is
     * whenever currentScreen > 0.
     */
    @Override
    public final boolean canScroll() {
        return currentScreen > hotseatCount;
    }

    /**
     * Snaps one page left when canScroll allows it. During a drag, pending actions are cancelled
     * first, so none fires for the page being left.
     */
    @Override
    public final void start() {
        g.a("scrollLeft mCurrentScreen:%d,mNextScreen:%d",
                Integer.valueOf(currentScreen), Integer.valueOf(nextScreen));
        if (canScroll()) {
            if (isDragInProgress()) {
                cancelPendingCallbacks();
            }
            snapToScreen(currentScreen - 1);
        }
    }

    /**
     * Snaps one page right when isScrolling reports a page to the right, cancelling pending drag
     * actions first, as start does.
     */
    @Override
    public final void stop() {
        g.a("scrollRight mCurrentScreen:%d,mNextScreen:%d",
                Integer.valueOf(currentScreen), Integer.valueOf(nextScreen));
        if (isScrolling()) {
            if (isDragInProgress()) {
                cancelPendingCallbacks();
            }
            snapToScreen(currentScreen + 1);
        }
    }

    @Override
    public final boolean isScrolling() {
        return currentScreen < -1 + getChildCount();
    }

    /**
     * Rounds the natural log of event.b() and shows screen previews when the result is negative,
     * i.e. for values below about 0.607. Example: 0.5 gives -0.69, rounded to -1, so previews
     * open; 0.8 gives -0.22, rounded to 0, so nothing happens and the method returns false.
     */
    @Override
    public final boolean b(a.a.a.a.d event) {
        boolean result = false;
        int scale = (int) Math.round(Math.log(event.b()) * 1.0);
        if (scale < 0) {
            launcher.showScreenPreviews();
            invalidate();
            result = true;
        }
        return result;
    }

    /**
     * Clears touchAllowed, so a later move past the slop no longer cancels the page's long press.
     */
    @Override
    public final void k() {
        touchAllowed = false;
    }

    /**
     * Adds the current scroll to the drag offsets and tests the result against the rect that
     * getContentRect fills for the target page. Example: xOffset 100 with scrollX 720 tests x =
     * 820.
     */
    @Override
    public final boolean isDragAllowed(DragInfo dragInfo) {
        CellLayout currentScreen = getCurrentCellLayout();
        currentScreen.getContentRect(tempRect);
        final int scrollX = dragInfo.xOffset + getScrollX();
        final int scrollY = dragInfo.yOffset + getScrollY();
        return tempRect.contains(scrollX, scrollY);
    }

    @Override
    public final Object getDraggableObjectAtPoint$7e5d4136() {
        return this;
    }

    /**
     * Commits a drop into the folder or cell picked during hover. It resets the drag action first
     * and refuses while a page snap is still animating.
     */
    @Override
    public final boolean canAcceptDropResult(DragInfo dragInfo) {
        boolean bool = false;
        dragAction = DropAction.NONE;
        cancelPendingCallbacks();

        if (scroller.isFinished() == false) {
            return false;
        }

        Object itemInfo = dragInfo.data;
        View view = dragCellInfo != null ? dragCellInfo.cell : null;
        int spanX = dragCellInfo != null ? dragCellInfo.spanX : 1;
        int spanY = dragCellInfo != null ? dragCellInfo.spanY : 1;

        // check whether it has a folder on the top of the mapping view
        if (dragOverFolderIcon != null) {
            // When the folder accepts, the source view leaves its page; that page is relaid out
            // only when it is not the folder's own page, because the folder's page is relaid out
            // after the hand-off anyway. A refusal closes the folder, and the method returns
            // false.
            if (dragOverFolderIcon.acceptsDrop(dragInfo)) {
                FolderInfo folderInfo = dragOverFolderIcon.getFolderInfo();

                // remove a mapping view in workspace
                if (dragCellInfo != null) {
                    CellLayout celllayout = (CellLayout) getChildAt(dragCellInfo.screen);
                    celllayout.removeView(view);

                    // relayout the source screen if it is not the folder's screen
                    if (dragCellInfo.screen != folderInfo.screen) {
                        celllayout.relayoutChildren(false);
                    }
                }

                // drop a draggable object into the folder icon and
                // relayout children in the folder's screen
                dragOverFolderIcon.prepareDragTarget(dragInfo);
                ((CellLayout) getChildAt(folderInfo.screen)).relayoutChildren(true);
                bool = true;
            } else {
                dragOverFolderIcon.close();
                dragOverFolderIcon = null;
            }
        } else {
            // checks whether it is able to move into the vacant region in
            // target screen
            int screen = getTargetScreen();
            CellLayout celllayout = (CellLayout) getChildAt(screen);
            // The drop goes to lastDropCell as chosen during hover, checked with the dragged
            // view's own span.
            if (celllayout.isRegionEmpty(view, lastDropCell[0], lastDropCell[1], spanX, spanY)) {
                // if the dragged object is CellLayoutView
                if (dragCellInfo != null) {
                    boolean rearrange = false;

                    // screen area has been changed
                    if (screen != dragCellInfo.screen) {
                        // A cross-page move takes the view out of its source page, relays that
                        // page out and attaches the view to the target page before its cell is
                        // set.
                        CellLayout holder = (CellLayout) getChildAt(dragCellInfo.screen);
                        holder.removeView(view);

                        // relayout children from holder's screen
                        holder.relayoutChildren(false);

                        // add the view to the target screen
                        celllayout.addView(view);

                        // set rearrange flag
                        rearrange = true;
                    }

                    // move the dragged view to its new cell
                    CellLayout.setCellPosition(view, lastDropCell);

                    // cell position has been changed
                    if (lastDropCell[0] != dragCellInfo.cellX || lastDropCell[1] != dragCellInfo.cellY) {
                        rearrange = true;
                    }

                    // rearrange children from the target screen on
                    if (rearrange) {
                        // Runs only when the page or cell changed, cascading pending views from
                        // the target page to the pages after it.
                        reinsertPendingViewsFrom(screen);
                    }
                    dragInfo.dragView = view;
                } else {
                    if (itemInfo instanceof ShortcutInfo) {
                        ShortcutInfo shortcutInfo = (ShortcutInfo) itemInfo;
                        shortcutInfo.container = (long) -100;

                        // Views dropped from outside become new application icons; dragged data
                        // that is not a ShortcutInfo adds no view, but the drop is still reported
                        // as accepted.
                        view = ApplicationIcon.create(launcher, LayoutIds.applicationIcon, shortcutInfo);
                        placeViewInCell(view, screen, lastDropCell[0], lastDropCell[1],
                                shortcutInfo.spanX, shortcutInfo.spanY);
                        reinsertPendingViewsFrom(screen);
                        // The new icon stays invisible until onDragEnd or onChildHidden makes the
                        // drag view visible again.
                        view.setVisibility(INVISIBLE);
                        dragInfo.dragView = view;
                    }
                }

                // add an empty screen if the last one is no longer empty
                CellLayout lastScreen = (CellLayout) getChildAt(getChildCount() - 1);
                // Keeps one empty page at the end as a place to drag onto; at maxScreens
                // addEmptyScreen adds nothing.
                if (lastScreen.getChildCount() > 0) {
                    addEmptyScreen();
                }
                bool = true;
            }
        }

        return bool;
    }

    /**
     * With flag true, a drag that began on this workspace and was shown by another view has its
     * source view removed from its page. That page is rearranged only if it is the current page.
     * With flag false, every page is refreshed through markCurrentScreen.
     */
    @Override
    public final void onChildShown(View view, boolean flag) {
        if (flag) {
            if (view != this && dragCellInfo != null) {
                CellLayout celllayout1 = (CellLayout) getChildAt(dragCellInfo.screen);
                celllayout1.removeView(dragCellInfo.cell);
                celllayout1.relayoutChildren(dragCellInfo.screen == currentScreen);
            }
        } else {
            markCurrentScreen();
        }
    }

    /**
     * With flag false, a non-null view is made visible again; in every case dragCellInfo is
     * cleared, ending this drag's source tracking.
     */
    @Override
    public final void onChildHidden(View view, boolean flag) {
        if (!flag) {
            if (view == null) {
                g.c("onDragDone invalid dragView is null");
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
        dragCellInfo = null;
    }

    @Override
    public final void a(a.a.a.a.d event) {
        event.a();
    }

    /**
     * Does nothing; page flings are decided by the VelocityTracker in onTouchEvent.
     */
    @Override
    public final void onFling(float f, int j1) {
    }
}

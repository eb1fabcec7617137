/*
 * Shows a FolderInfo's shortcuts in a CellLayout grid and acts as both source and target of drags.
 * createFolder inflates the panel, registers it as a FolderInfo listener and adds one icon per
 * item, after which the model callbacks (onItemAdded, onItemRemoved, onItemChanged,
 * onTitleChanged) keep the grid in step. open and close animate over 200 ms in dispatchDraw
 * between the folder icon's rectangle and the full panel; when closing ends the panel removes
 * itself from its parent. During a drag, DragLayer calls isDragAllowed, onDragEnter/onDragExit to
 * track a cell, canAcceptDrop to place the item, and onDragOver/onChildHidden when the item leaves
 * the folder; setFolderIcon must run before open.
 */
package com.galnovik.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.launcher.anim.ViewAnimations;

import java.util.ArrayList;
import java.util.Collections;

public class Folder extends LinearLayout implements View.OnClickListener, FolderListener,
        ChildStateListener, DragDelegate {

    /**
     * The model this panel shows; createFolder adds the panel to its listeners.
     */
    FolderInfo folderInfo;

    /**
     * Chooses the branch dispatchDraw takes: animating open, drawn normally, animating closed, or
     * nothing.
     */
    private FolderState state = FolderState.CLOSED;

    private long animStartTime;

    /**
     * The folder icon's bounds, converted into this panel's coordinates by open. It is where the
     * opening animation starts and the closing one ends.
     */
    private Rect iconRect = new Rect();

    /**
     * Full panel bounds, refreshed on each opening frame; the closing animation starts from it.
     */
    private Rect folderRect = new Rect();

    private Display display;

    private FolderIcon folderIcon;

    /**
     * Receives onFolderChanged once the closing animation has finished and the panel is detached.
     */
    private FolderListener2 closeListener = null;

    CellLayout contentLayout;

    private TextView titleView;

    Launcher launcher;

    private DragLayer dragLayer = null;

    private boolean dragging = false;

    /**
     * Cell chosen for the dragged item near targetCell; canAcceptDrop moves the view there.
     */
    private int[] tmpCell = new int[2];

    /**
     * Nearest cell under the dragged view's top-left, kept between moves so onDragExit can tell
     * when it changes.
     */
    private int[] targetCell = new int[2];

    private int[] newCell = new int[2];

    /**
     * Bounds of tmpCell's cell in panel coordinates, set by updateCellFromView;
     * startDragFromFolder empties it.
     */
    private Rect hoverRect = new Rect();

    /**
     * Item taken out of the folder by onDragOver, kept so onChildHidden can reinsert it if the
     * drop elsewhere fails.
     */
    private ShortcutInfo draggedItem;

    private OnLongClickListener longClickListener = new FolderLongClickListener(this);

    /**
     * Grid size; capacity is cellCountX × cellCountY, and item order maps to cells row by row.
     */
    private int cellCountX = LauncherConfig.getHotseatCount();

    private int cellCountY = LauncherConfig.getDockCount();

    private Rect hitRect = new Rect();

    private Drawable backgroundDrawable = getResources().getDrawable(DrawableIds.folder_background);

    public Folder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Folder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Linear blend: t = 0 gives a, t = 1 gives b.
     */
    private static float lerp(float a, float b, float t) {
        return a * (1.0f - t) + b * t;
    }

    /**
     * Linear scan of the grid that skips non-shortcut tags and returns the first view whose intent
     * component equals name, or null. name must not be null.
     */
    private View findShortcutView(ComponentName name) {
        CellLayout layout = contentLayout;
        int count = layout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = layout.getChildAt(i);
            ItemInfo info = (ItemInfo) view.getTag();
            if (!info.isShortcut())
                continue;
            ShortcutInfo shortcutInfo = (ShortcutInfo) info;
            ComponentName componentname = shortcutInfo.intent.getComponent();
            if (name.equals(componentname))
                return view;
        }

        return null;
    }

    public static Folder createFolder(Launcher launcher, DragLayer dragLayer, FolderInfo folderInfo) {
        // Inflated without attaching; open adds it to a parent later. Items are added at their
        // stored cells, the grid is relaid and saved, and the item list is sorted with
        // ItemComparator.
        Folder folder = (Folder) LayoutInflater.from(launcher).inflate(LayoutIds.folder, dragLayer,
                false);
        folder.launcher = launcher;
        folder.contentLayout.setOnTouchListener(folder.launcher);
        folder.dragLayer = dragLayer;
        folder.folderInfo = folderInfo;
        folder.folderInfo.listeners.add(folder);
        for (ShortcutInfo info : (ArrayList<ShortcutInfo>) folder.folderInfo.items) {
            folder.addShortcutView(info);
        }
        folder.contentLayout.relayoutChildrenAndSave(false);
        Collections.sort(folder.folderInfo.items, new ItemComparator());
        folder.titleView.setText(folder.folderInfo.title);
        return folder;
    }

    /**
     * Translates to the interpolated top-left and scales by each rectangle's size relative to the
     * panel: a 60 px icon on a 300 px panel starts at 0.2 and ends at 1.0. super.dispatchDraw
     * draws the children without running this class's state logic again.
     */
    private void drawAnimatedFolder(Canvas canvas, Rect fromRect, Rect toRect, float progress) {
        final float fromleft = fromRect.left;
        final float toleft = toRect.left;
        float left = lerp(fromleft, toleft, progress);
        final float fromtop = fromRect.top;
        final float totop = toRect.top;
        float top = lerp(fromtop, totop, progress);
        final float width = getWidth();
        final float fromwidth = fromRect.width() / width;
        final float towidth = toRect.width() / width;
        float scaleX = lerp(fromwidth, towidth, progress);
        final float height = getHeight();
        final float fromheight = fromRect.height() / height;
        final float toheight = toRect.height() / height;
        float scaleY = lerp(fromheight, toheight, progress);
        canvas.save();
        canvas.translate(left, top);
        canvas.scale(scaleX, scaleY);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    public final FolderInfo getFolderInfo() {
        return folderInfo;
    }

    /**
     * Nothing happens when no shortcut matches; the matched view is cast to
     * ComponentUpdateListener, and setItemIcon below works the same way.
     */
    public final void setBadgeCount(ComponentName name, int count) {
        View shortcutView = findShortcutView(name);
        if (shortcutView != null)
            ((ComponentUpdateListener) shortcutView).onBadgeChanged(name, count);
    }

    public final void setItemIcon(ComponentName name, Drawable drawable) {
        View shortcutView = findShortcutView(name);
        if (shortcutView != null)
            ((ComponentUpdateListener) shortcutView).onIconChanged(name, drawable);
    }

    @Override
    public final void onChildShown(View view, boolean success) {
    }

    public final void open(ViewGroup viewGroup) {
        // The panel is added first so the icon's rect can be converted through viewGroup into this
        // panel; folderIcon must already be set and lie inside viewGroup.
        viewGroup.addView(this);
        folderIcon.getDrawingRect(iconRect);
        viewGroup.offsetDescendantRectToMyCoords(folderIcon, iconRect);
        viewGroup.offsetRectIntoDescendantCoords(this, iconRect);
        state = FolderState.OPENING;
        animStartTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public final void setFolderIcon(FolderIcon folderIcon) {
        this.folderIcon = folderIcon;
    }

    @Override
    public final void onItemAdded(ShortcutInfo info) {
        // The cell comes from the item's list position, row-major: with 4 columns, index 6 gives
        // cellX 2 and cellY 1.
        int index = folderInfo.items.indexOf(info);
        info.screen = 0;
        info.cellX = index % cellCountX;
        info.cellY = index / cellCountX;
        contentLayout.placeItemAt(null, info.cellX, info.cellY, 1, 1, false);
        addShortcutView(info);
        contentLayout.relayoutChildren(false);
        // Asks for a new layout after the grid changes.
        requestLayout();
    }

    @Override
    public final void onDragEnd(DragInfo dragInfo, boolean success) {
        // The accepted view is shown again only on success; onChildHidden handles the failure
        // case.
        if (success && dragInfo != null && dragInfo.dragView != null)
            dragInfo.dragView.setVisibility(View.VISIBLE);
    }

    public final void close(FolderListener2 listener) {
        // Only an opening or open panel starts closing; other states ignore the call, so a
        // repeated close does not restart the animation.
        if (state == FolderState.OPENING || state == FolderState.OPEN) {
            closeListener = listener;
            state = FolderState.CLOSING;
            animStartTime = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    @Override
    public final void onTitleChanged(CharSequence title) {
        titleView.setText(title);
    }

    private void addShortcutView(ShortcutInfo info) {
        ApplicationIcon icon = ApplicationIcon.create(launcher, LayoutIds.application_icon, info);
        int x = info.cellX;
        int y = info.cellY;
        // Each icon takes a 1×1 span at the item's stored cell; index -1 appends it after the
        // existing children.
        CellLayoutLayoutParams params = new CellLayoutLayoutParams(x, y, 1, 1);
        contentLayout.addView(icon, -1, params);
    }

    public final void setEditing(boolean editing) {
        contentLayout.setEditMode(editing);
        if (editing)
            titleView.setBackgroundResource(DrawableIds.folder_title_edit_background);
        else
            titleView.setBackgroundColor(Color.TRANSPARENT);
        invalidate();
    }

    /**
     * 200 ms per animation; callers clamp the result at 1.
     */
    private float getAnimationProgress() {
        long currentTime = SystemClock.uptimeMillis();
        long animStart = animStartTime;
        long deltaTime = currentTime - animStart;
        return (float) deltaTime / 200F;
    }

    @Override
    public final boolean isDragAllowed(DragInfo dragInfo) {
        // Only a fully open panel accepts; the offsets, in panel coordinates from findDropTarget,
        // must fall in the grid, so the title area does not count.
        if (state == FolderState.OPEN) {
            contentLayout.getHitRect(hitRect);
            return hitRect.contains(dragInfo.xOffset, dragInfo.yOffset);
        } else {
            return false;
        }
    }

    private void updateCellFromView(View view) {
        // Places the view at targetCell, then lets findVacantCell start from targetCell and leave
        // in tmpCell the cell the item will take. hoverRect gets that cell's bounds shifted from
        // grid into panel coordinates.
        contentLayout.placeItemAt(view, targetCell[0], targetCell[1], 1, 1, true);
        tmpCell[0] = targetCell[0];
        tmpCell[1] = targetCell[1];
        contentLayout.findVacantCell(view, 1, 1, tmpCell);
        contentLayout.getCellRect(tmpCell[0], tmpCell[1], 1, 1, hoverRect);
        int left = contentLayout.getLeft();
        int top = contentLayout.getTop();
        hoverRect.offset(left, top);
    }

    public final FolderIcon getFolderIcon() {
        return folderIcon;
    }

    @Override
    public final void onChildHidden(View view, boolean success) {
        // On a failed drop the removed item goes back at its row-major index, so cellX 1 and cellY
        // 2 with 4 columns gives 9. Otherwise the original view is made visible again. draggedItem
        // is cleared in every case.
        if (!success)
            if (draggedItem != null) {
                int i = draggedItem.cellX + draggedItem.cellY * cellCountX;
                folderInfo.insertItem(i, draggedItem);
            } else if (view == null)
                com.bluefay.b.g.c("Folder onDragDone invalid dragView is null");
            else
                view.setVisibility(View.VISIBLE);
        draggedItem = null;
    }

    @Override
    public final void onItemRemoved(ShortcutInfo info) {
        // In edit mode with the panel open, the view is animated out and FolderRemoveRunnable
        // finishes the removal; otherwise it is removed and the grid relaid right away.
        if (contentLayout.isEditMode() && state == FolderState.OPEN) {
            View view = contentLayout.getChildForItem(info);
            ViewAnimations
                    .animateRemoval(view, new FolderRemoveRunnable(this, view));
        } else {
            contentLayout.removeItem(info);
            contentLayout.relayoutChildren(false);
        }
    }

    @Override
    public final void onDragEnter(DragInfo dragInfo) {
        // xOffset minus the grab point gives the dragged view's top-left, and subtracting the
        // grid's origin moves it into grid coordinates: 150 − 30 − 20 = 100.
        int x = dragInfo.xOffset - dragInfo.spanX - contentLayout.getLeft();
        int y = dragInfo.yOffset - dragInfo.spanY - contentLayout.getTop();
        contentLayout.findNearestCell(x, y, 1, 1, targetCell);
        updateCellFromView(dragInfo.view);
    }

    @Override
    public final void onItemChanged(ShortcutInfo info) {
        contentLayout.updateItemView(info);
    }

    @Override
    public final void onDragExit(DragInfo dragInfo) {
        int x = dragInfo.xOffset - dragInfo.spanX - contentLayout.getLeft();
        int y = dragInfo.yOffset - dragInfo.spanY - contentLayout.getTop();
        contentLayout.findNearestCell(x, y, 1, 1, newCell);
        if (newCell[0] != targetCell[0] || newCell[1] != targetCell[1]) {
            targetCell[0] = newCell[0];
            targetCell[1] = newCell[1];
            updateCellFromView(dragInfo.view);
        }
    }

    /**
     * With 4×3 cells the folder is full at 12 items.
     */
    public final boolean isFull() {
        int size = folderInfo.items.size();
        int capacity = cellCountX * cellCountY;
        return size >= capacity;
    }

    @Override
    public final void onCleared() {
    }

    @Override
    public final void onDragOver(DragInfo dragInfo) {
        dragging = false;
        launcher.closeFolder();
        ShortcutInfo draggedItem = (ShortcutInfo) dragInfo.data;
        this.draggedItem = draggedItem;
        FolderInfo folderInfo = this.folderInfo;
        ShortcutInfo draggedItem2 = this.draggedItem;
        folderInfo.removeItem(draggedItem2);
        dragInfo.view = folderIcon;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (state == FolderState.OPENING) {
            // Grows from iconRect to the full panel; invalidate keeps frames coming until progress
            // reaches 1 and the state becomes OPEN.
            float progress = Math.min(getAnimationProgress(), 1.0F);
            folderRect.set(0, 0, getWidth(), getHeight());
            drawAnimatedFolder(canvas, iconRect, folderRect, progress);
            if (progress >= 1.0F)
                state = FolderState.OPEN;
            invalidate();
        } else if (state == FolderState.OPEN) {
            super.dispatchDraw(canvas);
            if (dragging) {
            }
        } else if (state == FolderState.CLOSING) {
            float progress = Math.min(getAnimationProgress(), 1.0F);
            drawAnimatedFolder(canvas, folderRect, iconRect, progress);
            // At the end the panel detaches from its parent, becomes CLOSED, and only then
            // notifies closeListener.
            if (progress >= 1.0F) {
                ((ViewGroup) getParent()).removeViewInLayout(this);
                state = FolderState.CLOSED;
                if (closeListener != null)
                    closeListener.onFolderChanged(this);
            }
            invalidate();
        }
    }

    public final void startDragFromFolder() {
        dragging = true;
        hoverRect.set(0, 0, 0, 0);
        // The view is the grid's last hit; its tag must be a ShortcutInfo.
        View view = contentLayout.getHitInfo().view;
        ShortcutInfo shortcutInfo = (ShortcutInfo) view.getTag();
        dragLayer.startDrag(this, view, shortcutInfo);
        // Hidden only after startDrag has drawn it into the drag bitmap.
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public final boolean canAcceptDrop(DragInfo dragInfo) {
        dragging = false;
        View view = contentLayout.getHitInfo().view;
        CellLayout.setCellPosition(view, tmpCell);
        CellLayout cellLayout1 = contentLayout;
        cellLayout1.relayoutChildren(false);
        ItemComparator itemComparator = new ItemComparator();
        Collections.sort(folderInfo.items, itemComparator);
        for (FolderListener folderListener : (ArrayList<FolderListener>) folderInfo.listeners)
            folderListener.onCleared();
        dragInfo.dragView = view;
        return true;
    }

    public final ShortcutInfo getDraggedItem() {
        return draggedItem;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the title opens the rename dialog only in edit mode; the close button closes the
        // folder through the launcher.
        if (id == ViewIds.folder_title) {
            boolean editing = contentLayout.isEditMode();
            if (editing)
                launcher.showRenameFolderDialog();
        } else if (id == ViewIds.folder_close) {
            launcher.closeFolder();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Grid and title are found after inflation; the grid is fixed to page 0 with cellCountX ×
        // cellCountY cells, and the title gets long-click and click handlers.
        CellLayout cellLayout = (CellLayout) findViewById(ViewIds.folder_content);
        contentLayout = cellLayout;
        contentLayout.setCurrentPage(0);
        CellLayout cellLayout1 = contentLayout;
        int i = cellCountX;
        int j = cellCountY;
        cellLayout1.setCellCount(i, j);
        TextView textView = (TextView) findViewById(ViewIds.folder_title);
        titleView = textView;
        TextView textView1 = titleView;
        OnLongClickListener onLongClickListener = longClickListener;
        textView1.setOnLongClickListener(onLongClickListener);
        TextView textView2 = titleView;
        textView2.setOnClickListener(this);
        findViewById(ViewIds.folder_close).setOnClickListener(this);
        Object systemService = getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = ((WindowManager) systemService).getDefaultDisplay();
        this.display = display;
    }
}

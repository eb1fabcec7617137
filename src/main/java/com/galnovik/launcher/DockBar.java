package com.galnovik.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dock under the workspace: one row of LauncherConfig.getHotseatCount() cells holding the
 * hotseat shortcuts (container -400, screen 0). Its icons can be dragged along the dock, out onto
 * the workspace or into a folder; a shortcut can be dragged in while a cell is free.
 */
public class DockBar extends CellLayout implements ChildStateListener, DragDelegate {
	private Launcher launcher;
	private View dragView;
	private final int[] dropCell = new int[2];

	public DockBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCellCount(LauncherConfig.getHotseatCount(), 1);
	}

	public final void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	public final void addItemView(View view, int cellX, int cellY) {
		addView(view, -1, new CellLayoutLayoutParams(cellX, cellY, 1, 1));
	}

	private View findViewByComponent(ComponentName cn) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View view = getChildAt(i);
			final Object tag = view.getTag();
			if (tag instanceof ShortcutInfo
					&& cn.equals(((ShortcutInfo) tag).intent.getComponent())) {
				return view;
			}
		}
		return null;
	}

	public final void setBadgeCount(ComponentName cn, int count) {
		final View view = findViewByComponent(cn);
		if (view instanceof ComponentUpdateListener) {
			((ComponentUpdateListener) view).onBadgeChanged(cn, count);
		}
	}

	public final void setItemIcon(ComponentName cn, Drawable icon) {
		final View view = findViewByComponent(cn);
		if (view instanceof ComponentUpdateListener) {
			((ComponentUpdateListener) view).onIconChanged(cn, icon);
		}
	}

	/**
	 * Drags the icon under the finger; the icon is hidden while its image is dragged.
	 */
	public final void beginDrag(DragLayer dragLayer) {
		final View view = getHitInfo().view;
		if (view == null || !view.isInTouchMode()) {
			return;
		}
		dragView = view;
		dragLayer.startDrag(this, view, view.getTag());
		view.setVisibility(View.INVISIBLE);
	}

	/**
	 * A drop elsewhere made a new view for the item there, so the dock's view is removed.
	 */
	@Override
	public final void onChildShown(View target, boolean dropped) {
		if (dropped && target != this && dragView != null) {
			removeView(dragView);
			relayoutChildren(false);
			dragView = null;
		}
	}

	@Override
	public final void onChildHidden(View view, boolean dropped) {
		if (!dropped && view != null) {
			view.setVisibility(View.VISIBLE);
		}
		dragView = null;
	}

	/**
	 * Dock items are stored on screen 0, whatever the dock's index in its parent.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setCurrentPage(0);
	}

	/**
	 * Shortcuts only: one of the dock's own icons, or another while a cell is free.
	 */
	@Override
	public final boolean isDragAllowed(DragInfo info) {
		return info.data instanceof ShortcutInfo
				&& (dragView != null || findVacantCell(null, 1, 1, new int[2]));
	}

	@Override
	public final void onDragEnter(DragInfo info) {
		onDragExit(info);
	}

	/**
	 * Called on every move over the dock: the other icons make room at the cell under the icon.
	 */
	@Override
	public final void onDragExit(DragInfo info) {
		findNearestCell(info.xOffset - info.spanX, info.yOffset - info.spanY, 1, 1, dropCell);
		placeItemAt(dragView, dropCell[0], dropCell[1], 1, 1, true);
	}

	/**
	 * The drag left the dock, so the icons go back to their cells.
	 */
	@Override
	public final void onDragOver(DragInfo info) {
		rearrangeChildren(true);
	}

	/**
	 * A dock icon takes its new cell; a shortcut from elsewhere gets a dock icon there. The icons
	 * are packed again and the item is stored in the dock.
	 */
	@Override
	public final boolean canAcceptDrop(DragInfo info) {
		final ShortcutInfo item = (ShortcutInfo) info.data;
		View view = dragView;
		if (view == null) {
			item.container = -400L;
			view = ApplicationIcon.create(launcher, LayoutIds.dockbarIcon, item);
			addItemView(view, dropCell[0], dropCell[1]);
			view.setVisibility(View.INVISIBLE);
		}
		setCellPosition(view, dropCell);
		relayoutChildren(false);
		LauncherModel.getInstance(getContext()).markItemUpdated(item);
		info.dragView = view;
		return true;
	}

	@Override
	public final void onDragEnd(DragInfo info, boolean success) {
		if (success) {
			info.dragView.setVisibility(View.VISIBLE);
		}
	}
}

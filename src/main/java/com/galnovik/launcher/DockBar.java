package com.galnovik.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dock under the workspace: one row of LauncherConfig.getHotseatCount() cells holding the
 * hotseat shortcuts (container -400, screen 0). Its icons can be dragged out onto the workspace or
 * into a folder; the dock itself takes no drops.
 */
public class DockBar extends CellLayout implements ChildStateListener {
	private Launcher launcher;
	private View dragView;

	public DockBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCellCount(LauncherConfig.getHotseatCount(), 1);
	}

	public final void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	/**
	 * The launcher gets long clicks and touches of the item, as on the workspace.
	 */
	public final void addItemView(View view, int cellX, int cellY) {
		addView(view, -1, new CellLayout$LayoutParams(cellX, cellY, 1, 1));
		view.setOnLongClickListener(launcher);
		view.setOnTouchListener(launcher);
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

	public final View getViewForInfo(ItemInfo info) {
		return getChildForItem(info);
	}

	/**
	 * Packs the icons to the left in position order and saves the new cells.
	 */
	public final void refreshLayout(boolean animation) {
		relayoutChildren(animation);
	}

	public final void removeViewForItem(ItemInfo info) {
		removeItem(info);
	}

	public final void setEditing(boolean editing) {
		setEditMode(editing);
	}

	public final void updateShortcut(ShortcutInfo info) {
		updateItemView(info);
	}

	public final void clearItems() {
		removeAllViews();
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
}

/*
 * Posted when a dragged item is held over a shortcut, it swaps that shortcut's view for a new
 * folder icon in the same cell. It removes the shortcut from its screen's CellLayout, builds
 * folder info from it, adds the shortcut to the folder and marks it updated in the database. It
 * then places the folder icon at the old cell, locks its animation, attaches a
 * FolderCreateListener and opens it. Last, it clears the workspace's pending create-folder
 * runnable.
 */
package com.galnovik.launcher;

import android.view.View;

import com.bluefay.log.Log2;

/**
 * 创建文件夹时实行的Runnable
 */
final class CreateFolderRunnable implements Runnable {
	final View view;
	final DragInfo item;
	final Workspace workspace;

	CreateFolderRunnable(Workspace workspace, View view, DragInfo item) {
		this.workspace = workspace;
		this.view = view;
		this.item = item;
	}

	@Override
	public final void run() {
		Log2.debug("mCreateFolderAction run", new Object[0]);
		this.workspace.dragMode = DropAction.CREATE_FOLDER;
		// The removed shortcut view is kept so FolderCreateListener can later pass it to
		// Workspace.replaceFolderIcon.
		this.workspace.dragOverView = this.view;

		// 移除原图标，创建文件夹信息并更新
		ShortcutInfo shortcutInfo = (ShortcutInfo) this.view.getTag();
		// The shortcut's screen number is used directly as the workspace child index of its
		// CellLayout.
		CellLayout cellLayout = (CellLayout) this.workspace.getChildAt(shortcutInfo.screen);
		cellLayout.removeView(this.view);
		FolderInfo folderInfo = this.workspace.createFolderInfo(shortcutInfo);
		folderInfo.addItem(shortcutInfo);
		this.workspace.database.markItemUpdated(shortcutInfo);
		Log2.debug("add folder and  update", new Object[0]);

		// 创建文件夹图标
		this.workspace.dragOverFolderIcon = this.workspace.launcher.createFolderIcon(folderInfo);

		// 添加到CellLayout中
		CellLayoutLayoutParams lp = (CellLayoutLayoutParams) this.view
				.getLayoutParams();
		// The cell comes from the shortcut's layout params, which stay on the view after
		// removeView; the span comes from the folder info.
		this.workspace.placeViewInCell(this.workspace.dragOverFolderIcon,
				folderInfo.screen,
				lp.cellX, lp.cellY, folderInfo.spanX,
				folderInfo.spanY);
		// FolderCreateListener acts only while this lock is held, so it must be set before the
		// listener is attached.
		this.workspace.dragOverFolderIcon.lockAnimation();

		this.workspace.dragOverFolderIcon.onLoadingChanged(true);
		this.workspace.dragOverFolderIcon
				.setListener(new FolderCreateListener(this));
		this.workspace.dragOverFolderIcon.open();
		Workspace.clearCreateFolderRunnable(this.workspace);
	}
}

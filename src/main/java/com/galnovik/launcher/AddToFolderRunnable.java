/*
 * Posted action that puts the workspace drag into add-to-folder mode over the folder icon it was
 * built with. It opens that icon, then clears the workspace's pending add-to-folder runnable.
 */
package com.galnovik.launcher;

import android.view.View;

final class AddToFolderRunnable implements Runnable {
	final View view;
	final DragInfo item;
	final Workspace workspace;

	AddToFolderRunnable(Workspace workspace, View view, DragInfo item) {
		this.workspace = workspace;
		this.view = view;
		this.item = item;
	}

	@Override
	public final void run() {
		workspace.dragMode = DropAction.ADD_TO_FOLDER;
		// The view must be a FolderIcon, or this cast throws ClassCastException.
		workspace.dragOverFolderIcon = (FolderIcon) view;
		workspace.dragOverFolderIcon.open();
		Workspace.clearAddToFolderRunnable(workspace);
	}
}

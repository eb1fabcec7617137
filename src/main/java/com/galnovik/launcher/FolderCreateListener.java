/*
 * Listener for a newly created folder icon. While the icon's animation is locked, each change
 * passes the stored drag-over view and the icon to Workspace.replaceFolderIcon, removes the icon
 * and clears dragOverView.
 */
package com.galnovik.launcher;

final class FolderCreateListener implements OnFolderIconChangedListener {
	final CreateFolderRunnable action;

	FolderCreateListener(CreateFolderRunnable mCreateFolderAction) {
		action = mCreateFolderAction;
	}

	@Override
	public final void onFolderIconChanged(FolderIcon folderIcon) {
		if (!folderIcon.isAnimationLocked()) {
			return;
		}

		Workspace.replaceFolderIcon(action.workspace, action.workspace.dragOverView, folderIcon);
		Workspace.removeFolderIcon(action.workspace, folderIcon, false);
		action.workspace.dragOverView = null;
	}
}

/*
 * Runnable that completes a drop onto an existing folder. It records the add-to-folder action and
 * the target folder icon on the workspace, opens that icon, then asks the workspace to finish the
 * add.
 */
package com.galnovik.launcher;

import android.view.View;

final class AddToFolderRunnable2 implements Runnable {
    final DragInfo dragInfo;
    final View view;
    final WorkspaceNew workspace;

    AddToFolderRunnable2(WorkspaceNew workspace, View view, DragInfo dragInfo) {
        this.workspace = workspace;
        this.view = view;
        this.dragInfo = dragInfo;
    }

    @Override
    public final void run() {
        this.workspace.dropAction = DropAction.ADD_TO_FOLDER;
        // The cast assumes the view passed in is a FolderIcon; any other view throws
        // ClassCastException here.
        this.workspace.folderIcon = (FolderIcon) this.view;
        this.workspace.folderIcon.open();
        this.workspace.finishAddToFolder();
    }
}

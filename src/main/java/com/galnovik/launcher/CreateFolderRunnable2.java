/*
 * Runnable that turns a dropped shortcut into a new folder. It removes the shortcut view from its
 * screen, builds folder info holding that shortcut, places a folder icon in the shortcut's former
 * cell and opens the icon. CreateFolderCallback finishes the move once the locked icon reports a
 * change.
 */
package com.galnovik.launcher;

import android.view.View;

final class CreateFolderRunnable2 implements Runnable {
    final DragInfo dragInfo;
    final View view;
    final WorkspaceNew workspace;

    CreateFolderRunnable2(WorkspaceNew workspace, View view, DragInfo dragInfo) {
        this.workspace = workspace;
        this.view = view;
        this.dragInfo = dragInfo;
    }

    @Override
    public final void run() {
        this.workspace.dropAction = DropAction.CREATE_FOLDER;
        // Kept on the workspace so CreateFolderCallback can move this view into the folder later.
        this.workspace.draggedView = this.view;
        ShortcutInfo info = (ShortcutInfo) this.view.getTag();
        ((CellLayout) this.workspace.getChildAt(info.screen)).removeView(this.view);
        FolderInfo folder = this.workspace.createFolderInfo(info);
        folder.addItem(info);
        this.workspace.model.addItem(info);
        this.workspace.folderIcon = this.workspace.launcher.createFolderIcon(folder);
        // The removed view still carries its layout params, so the folder icon lands in the cell
        // the shortcut occupied.
        CellLayoutLayoutParams targetLp = (CellLayoutLayoutParams) this.view.getLayoutParams();
        this.workspace.addToScreen(this.workspace.folderIcon, folder.screen, targetLp.cellX, targetLp.cellY, folder.spanX, folder.spanY);
        // Locks the animation before setting the listener, because CreateFolderCallback only acts
        // while the icon reports the lock.
        this.workspace.folderIcon.lockAnimation();
        this.workspace.folderIcon.onLoadingChanged(true);
        this.workspace.folderIcon.setListener(new CreateFolderCallback(this));
        this.workspace.folderIcon.open();
        this.workspace.fireDragEventOnEnd();
    }
}

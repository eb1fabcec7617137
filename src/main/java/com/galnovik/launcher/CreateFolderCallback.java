/*
 * Listener that CreateFolderRunnable2 attaches to a new folder icon. When the icon reports a
 * change while its animation is locked, it moves the workspace's dragged view into the folder,
 * updates the folder info and clears the dragged view.
 */
package com.galnovik.launcher;

final class CreateFolderCallback implements OnFolderIconChangedListener {
    final CreateFolderRunnable2 parent;

    CreateFolderCallback(CreateFolderRunnable2 runnable) {
        this.parent = runnable;
    }

    @Override
    public final void onFolderIconChanged(FolderIcon icon) {
        if (icon.isAnimationLocked()) {
            this.parent.workspace.moveViewIntoFolder(this.parent.workspace.draggedView, icon);
            this.parent.workspace.updateToFolderInfo(icon);
            this.parent.workspace.draggedView = null;
        }
    }
}

/*
 * Removes one view from a folder's content layout and relays out the remaining children. It closes
 * the folder through the launcher once the folder info is empty.
 */
package com.galnovik.launcher;

import android.view.View;

final class FolderRemoveRunnable implements Runnable {
    final Folder folder;
    final View view;

    FolderRemoveRunnable(Folder folder, View v) {
        this.folder = folder;
        this.view = v;
    }

    @Override
    public final void run() {
        this.folder.contentLayout.removeView(this.view);
        this.folder.contentLayout.relayoutChildren(true);
        if (this.folder.folderInfo.isEmpty()) {
            this.folder.launcher.closeFolder();
        }
    }
}

/*
 * Long-click handler for a folder. It puts the launcher into edit mode when a launcher is attached
 * and always consumes the event by returning true.
 */
package com.galnovik.launcher;

import android.view.View;

final class FolderLongClickListener implements View.OnLongClickListener {
    final Folder folder;

    FolderLongClickListener(Folder folder) {
        this.folder = folder;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (this.folder.launcher != null) {
            this.folder.launcher.enterEditMode();
        }
        return true;
    }
}

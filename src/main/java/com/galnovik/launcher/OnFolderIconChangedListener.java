/*
 * Notified with the FolderIcon whose state changed.
 */
package com.galnovik.launcher;

public interface OnFolderIconChangedListener {
    void onFolderIconChanged(FolderIcon folderIcon);
}

/*
 * Callback that receives the Folder that changed.
 */
package com.galnovik.launcher;

public interface FolderListener2 {
    void onFolderChanged(Folder folder);
}

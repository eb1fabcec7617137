/*
 * Applies a title chosen for the launcher's open folder. A null or empty name falls back to the
 * folder-name string resource. The title is stored on the folder info, every listener in its list
 * is told the new name, and the model marks the folder updated.
 */
package com.galnovik.launcher;

import java.util.ArrayList;

final class FolderTitleListener implements NameChosenListener {
	
	final Launcher launcher;
	
	FolderTitleListener(Launcher launcher) {
		super();
		this.launcher = launcher;
	}
	
	/**
	 * 从文件夹界面中得到的名称。
	 */
	@Override
	public final void onNameChosen(CharSequence name) {
        if (name == null || name.length() == 0) {
            name = launcher.getResources().getText(StringIds.folderName);
        }
        FolderInfo folderInfo = launcher.openFolder.getFolderInfo();
        folderInfo.title = name;
        final ArrayList<FolderListener> listeners = folderInfo.listeners;
        for (FolderListener listener : listeners) {
            listener.onTitleChanged(name);
        }
        launcher.model.markItemUpdated(folderInfo );
	}
}

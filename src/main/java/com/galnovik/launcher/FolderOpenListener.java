package com.galnovik.launcher;

final class FolderOpenListener implements FolderListener2 {
	final Launcher launcher;
	
	FolderOpenListener(Launcher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public final void onFolderChanged(Folder folderIcon) {
		launcher.resetDragState();
        launcher.dragLayer.setDragEnabled(true);
        // Drag is re-enabled first; an emptied folder is then removed, otherwise its icon is
        // redrawn.
        if (folderIcon.getInfo().isEmpty()) {
        	launcher.workspace.removeFolder(folderIcon);
        } else {
        	folderIcon.getFolderIcon().refresh();
        }
	}
}

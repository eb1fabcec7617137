package com.galnovik.launcher;

final class FolderOpenListener implements FolderListener2 {
	final Launcher launcher;
	
	FolderOpenListener(Launcher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public final void onFolderChanged(Folder folderIcon) {
		launcher.showMainView();
        launcher.dragLayer.setAutoScrollEnabled(true);
        // Auto-scroll is re-enabled first; an emptied folder is then replaced by its last item,
        // otherwise its icon re-targets the scroll of its grid.
        if (folderIcon.getFolderInfo().isEmpty()) {
        	launcher.workspace.replaceFolderWithItem(folderIcon);
        } else {
        	folderIcon.getFolderIcon().updateScroll();
        }
	}
}

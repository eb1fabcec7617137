package com.galnovik.launcher;

final class FolderIconRefreshRunnable implements Runnable {
	final Workspace workspace;
	final FolderIcon folderIcon;

	FolderIconRefreshRunnable(Workspace workspace, FolderIcon folderIcon) {
		this.workspace = workspace;
		this.folderIcon = folderIcon;
	}

	@Override
	public final void run() {
		// The folder icon and its folder are removed before the drop screen is highlighted.
		Workspace.removeFolderIcon(workspace, folderIcon, true);
		workspace.highlightDropScreen();
	}
}

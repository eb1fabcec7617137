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
		// The folder is expanded before the drop screen is highlighted.
		Workspace.setFolderExpanded(workspace, folderIcon, true);
		workspace.highlightDropScreen();
	}
}

package com.galnovik.launcher;

/**
 * Starts dragging the given cell on the workspace, then reports the workspace change.
 */
final class ShowItemTask implements Runnable {

	final Launcher launcher;
	final CellInfo item;
	
	ShowItemTask(Launcher launcher, CellInfo item) {
		this.launcher = launcher;
		this.item = item;
	}
	
	@Override
	public final void run() {
		launcher.workspace.beginDrag(item);
		launcher.onWorkspaceChanged();
	}

}

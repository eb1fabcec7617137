package com.galnovik.launcher;

/**
 * Starts a drag from the dock bar on the drag layer, then reports a workspace change.
 */
final class RefreshWorkspaceTask implements Runnable {

	final Launcher launcher;
	
	RefreshWorkspaceTask(Launcher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public final void run() {
        launcher.dockBar.beginDrag(launcher.dragLayer);
        launcher.onWorkspaceChanged();
	}

}

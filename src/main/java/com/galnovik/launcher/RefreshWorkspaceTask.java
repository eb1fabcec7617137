package com.galnovik.launcher;

/**
 * Refreshes the dock bar against the drag layer, then reports a workspace change.
 */
final class RefreshWorkspaceTask implements Runnable {

	final Launcher launcher;
	
	RefreshWorkspaceTask(Launcher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public final void run() {
        launcher.dockBar.refresh(launcher.dragLayer);
        launcher.onWorkspaceChanged();
	}

}

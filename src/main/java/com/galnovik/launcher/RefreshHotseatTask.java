/*
 * Runnable that starts a drag from the launcher's open folder and then reports a workspace change.
 */
package com.galnovik.launcher;

final class RefreshHotseatTask implements Runnable {

	final Launcher launcher;
	
	RefreshHotseatTask(Launcher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public final void run() {
        launcher.openFolder.startDragFromFolder();
        
        launcher.onWorkspaceChanged();
	}
}

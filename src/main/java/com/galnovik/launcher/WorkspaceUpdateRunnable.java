package com.galnovik.launcher;

/**
 * Wraps buildScreenLayers so it can be posted.
 */
final class WorkspaceUpdateRunnable implements Runnable {
	final Workspace workspace;

	WorkspaceUpdateRunnable(Workspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public final void run() {
		workspace.buildScreenLayers();
	}
}

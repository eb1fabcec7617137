package com.galnovik.launcher;

final class WorkspaceRefreshRunnable implements Runnable {
	final Workspace workspace;

	WorkspaceRefreshRunnable(Workspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public final void run() {
		// Highlights the drop screen before the drop indicator is cleared.
		workspace.highlightDropScreen();
		Workspace.clearDropIndicator(workspace);
	}
}

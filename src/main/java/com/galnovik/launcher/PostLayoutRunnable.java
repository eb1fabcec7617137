package com.galnovik.launcher;

final class PostLayoutRunnable implements Runnable {
	final Workspace workspace;
	final CellLayout layout;

	PostLayoutRunnable(Workspace workspace, CellLayout layout) {
		this.workspace = workspace;
		this.layout = layout;
	}

	@Override
	public final void run() {
		// The layout is restored before the workspace finishes its layout.
		Workspace.restoreLayout(workspace, layout);
		Workspace.finishLayout(workspace);
	}
}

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
		// The drop indicator is shown on the layout before the reorder runnable is cleared.
		Workspace.showDropIndicator(workspace, layout);
		Workspace.clearReorderRunnable(workspace);
	}
}

/*
 * Deferred task that prepares the given cell layout for rearranging and then starts the
 * rearrangement, in that order.
 */
package com.galnovik.launcher;

final class WorkspaceLayoutRunnable implements Runnable {
    final CellLayout layout;
    final WorkspaceNew workspace;

    WorkspaceLayoutRunnable(WorkspaceNew workspace, CellLayout layout) {
        this.workspace = workspace;
        this.layout = layout;
    }

    @Override
    public final void run() {
        this.workspace.prepareRearrange(this.layout);
        this.workspace.startRearrange();
    }
}

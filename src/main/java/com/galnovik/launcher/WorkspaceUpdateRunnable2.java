/*
 * Deferred task that refreshes the workspace layout and then completes the pending drop update, in
 * that order.
 */
package com.galnovik.launcher;

final class WorkspaceUpdateRunnable2 implements Runnable {
    final WorkspaceNew workspace;

    WorkspaceUpdateRunnable2(WorkspaceNew workspace) {
        this.workspace = workspace;
    }

    @Override
    public final void run() {
        this.workspace.refreshLayout();
        this.workspace.finishDropUpdate();
    }
}

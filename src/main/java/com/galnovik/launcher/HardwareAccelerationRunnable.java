/*
 * Posted action that enables the workspace's hardware layers when it is hardware accelerated, and
 * otherwise turns on its children's drawing cache.
 */
package com.galnovik.launcher;

final class HardwareAccelerationRunnable implements Runnable {
	final Workspace workspace;

	HardwareAccelerationRunnable(Workspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public final void run() {
		if (workspace.isHardwareAccelerated()) {
			Workspace.enableHardwareLayers(workspace);
		} else {
			Workspace.enableChildrenDrawingCache(workspace);
		}
	}
}

package com.galnovik.launcher;

/**
 * Runnable that closes the launcher's loading dialog once the loaded items are bound.
 */
final class DeferredLauncherTask implements Runnable {
	final Launcher launcher;
	
	DeferredLauncherTask(Launcher launcher) {
		super();
		this.launcher = launcher;
	}

	@Override
	public final void run() {
		launcher.dismissLoadingDialog();
	}
}

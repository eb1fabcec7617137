package com.galnovik.launcher;

/**
 * Runnable that runs the launcher's deferred tasks when executed.
 */
final class DeferredLauncherTask implements Runnable {
	final Launcher launcher;
	
	DeferredLauncherTask(Launcher launcher) {
		super();
		this.launcher = launcher;
	}

	@Override
	public final void run() {
		launcher.runDeferredTasks();
	}
}

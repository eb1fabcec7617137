package com.galnovik.launcher;

/**
 * Runnable that brings the items of a newly available package onto the launcher: its shortcuts
 * are relabelled, and its launcher activities without a shortcut are placed in free cells.
 */
final class AddApplicationsTask implements Runnable {

	final Launcher launcher;
	final String packageName;

	AddApplicationsTask(Launcher launcher, String packageName) {
		this.launcher = launcher;
		this.packageName = packageName;
	}

	@Override
	public final void run() {
		com.bluefay.b.g.a("--> add package " + packageName);
		launcher.updatePackage(packageName);
	}
}

/*
 * Runnable that logs and then asks the launcher to update the one package it was created with.
 */
package com.galnovik.launcher;

final class UpdatePackageTask implements Runnable {

	final Launcher launcher;
	final String packageName;

	UpdatePackageTask(Launcher launcher, String packageName) {
		this.launcher = launcher;
		this.packageName = packageName;
	}
	
	@Override
	public final void run() {
        com.bluefay.b.g.a("--> update package " + packageName);
		launcher.updatePackage(packageName);
	}
}

/*
 * Keeps the started application instance in a static field and records whether it runs under the
 * launcher's own package name.
 */
package com.galnovik.launcher;

import com.galnovik.os.AppModule;

public class LauncherApp extends AppModule {

	private static LauncherApp instance;

	private boolean launcherPackage;

	/**
	 * Only valid after onStart has run.
	 */
	public static boolean isLauncherPackage() {
		return instance.launcherPackage;
	}

	@Override
	public final void onStart() {
		super.onStart();
		instance = this;
		launcherPackage = "com.galnovik.launcher".equals(context.getPackageName());
	}

}

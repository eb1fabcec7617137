package com.galnovik.launcher;

import com.galnovik.os.R;

/**
 * Options menus: launcher inside the suite, launcherPackage when the launcher is its own
 * package. Their ids are the values of StringIds.launcherMenu and launcherPackageMenu.
 */
public final class MenuIds {
	public static final int launcher = R.menu.launcher;
	public static final int launcherPackage = R.menu.launcher_package;
}

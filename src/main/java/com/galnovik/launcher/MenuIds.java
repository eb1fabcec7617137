package com.galnovik.launcher;

import com.galnovik.os.R;

/**
 * Options menus: firstStringId inside the suite, secondStringId when the launcher is its own
 * package. Their ids are the values of StringIds.firstStringId and secondStringId.
 */
public final class MenuIds {
	public static final int firstStringId = R.menu.launcher;
	public static final int secondStringId = R.menu.launcher_package;
}

package com.galnovik.launcher;

/**
 * Inlined compile-time constants; changing a value requires recompiling every user.
 */
public final class ViewIds {
	public static final int firstViewId = 0x7f10000a;
	public static final int secondViewId = 0x7f100009;
}

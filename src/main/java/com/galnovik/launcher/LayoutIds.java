package com.galnovik.launcher;

/**
 * Compile-time constants are inlined into callers, so changes need recompiling them.
 */
public final class LayoutIds {
	public static final int firstId = 0x7f090005;
	public static final int secondId = 0x7f090028;
	public static final int thirdId = 0x7f09002d;
}

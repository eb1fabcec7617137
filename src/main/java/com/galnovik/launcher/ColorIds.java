package com.galnovik.launcher;

/**
 * A constant resource id, copied into callers at compile time.
 */
public final class ColorIds {
	public static final int colorId = 0x7f0c0009;
}

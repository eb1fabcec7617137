package com.galnovik.launcher;

/**
 * These ids are inlined at compile time into every caller.
 */
public final class DimenIds {
	public static final int firstDimenId = 0x7f07000d;
	public static final int secondDimenId = 0x7f07000e;
}

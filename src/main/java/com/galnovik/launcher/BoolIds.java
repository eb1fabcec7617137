/*
 * Holds a single resource id constant, boolId, as a literal value.
 */
package com.galnovik.launcher;

public final class BoolIds {
	public static final int boolId = 0x7f0f00dd;
}

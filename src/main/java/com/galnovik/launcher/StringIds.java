package com.galnovik.launcher;

/**
 * Constant ids are inlined by the compiler wherever they are used.
 */
public final class StringIds {
	public static final int firstStringId = 0x7f110009;
	public static final int secondStringId = 0x7f11000a;
}

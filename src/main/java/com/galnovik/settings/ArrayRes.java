/*
 * Compile-time int constants; as static final primitives they are inlined into any class that
 * reads them.
 */
package com.galnovik.settings;

public final class ArrayRes {

	public static final int first = 2130903222;
	public static final int second = 2130903223;
	public static final int third = 2130903224;
}

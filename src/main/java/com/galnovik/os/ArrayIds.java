/*
 * Holds two fixed int constants, assigned in a static initializer.
 */
package com.galnovik.os;

public final class ArrayIds {
	static {
		firstId = 2130903218;
		secondId = 2130903219;
	}
	
	public static final int firstId;
	public static final int secondId;
}

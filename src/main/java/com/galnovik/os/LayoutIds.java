/*
 * Holds three fixed int constants, assigned once in a static initializer.
 */
package com.galnovik.os;

public final class LayoutIds {
	static {
		firstId = 2130968773;
		secondId = 2130968931;
		thirdId = 2130968932;
	}
	
	public static final int firstId;
	public static final int secondId;
	public static final int thirdId;
}

/*
 * Holds three fixed int constants, assigned once in a static initializer.
 */
package com.galnovik.os;

public final class ValueIds {
	static {
		firstId = 2131296259;
		secondId = 2131296257;
		thirdId = 2131296258;
	}
	
	public static final int firstId;
	public static final int secondId;
	public static final int thirdId;
}

/*
 * Holds one fixed int constant, assigned in a static initializer.
 */
package com.galnovik.os;

public final class DimenIds {
	static {
		pixelSize = 2131165203;
	}
	
	public static final int pixelSize;
}

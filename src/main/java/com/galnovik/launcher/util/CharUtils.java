package com.galnovik.launcher.util;

/**
 * Character tests for trimming labels.
 */
public final class CharUtils {
	private CharUtils() {
	}

	/**
	 * Java whitespace plus the Unicode space characters that Character.isWhitespace leaves out,
	 * such as the no-break space U+00A0.
	 */
	public static boolean isWhitespace(char c) {
		return Character.isWhitespace(c) || Character.isSpaceChar(c);
	}
}

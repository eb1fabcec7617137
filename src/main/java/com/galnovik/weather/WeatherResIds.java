/*
 * Holds one public int constant, value, for other code to read.
 */
package com.galnovik.weather;

public final class WeatherResIds {
	public static final int value = 2131034158;
}

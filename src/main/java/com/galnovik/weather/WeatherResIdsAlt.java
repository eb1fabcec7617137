package com.galnovik.weather;

public final class WeatherResIdsAlt {
	/**
	 * Holds one fixed int constant, read as WeatherResIdsAlt.value.
	 */
	public static final int value = 2131296261;
}

package com.galnovik.weather;

public final class WeatherResIdsAlt {
	/**
	 * The weekday names, a string array that ForecastView indexes by weekday.
	 */
	public static final int weekdays = 2131296261;
}

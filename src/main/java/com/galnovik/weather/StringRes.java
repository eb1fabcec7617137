package com.galnovik.weather;

import com.galnovik.os.R;

/**
 * The upper- and lower-case condition names are the same strings; so are the three temperature units.
 */
public final class StringRes {
	public static final int AM = R.string.weather_am;
	public static final int PM = R.string.weather_pm;
	public static final int today = R.string.weather_first_forecast_day;
	public static final int TEMPERATURE_UNIT = R.string.weather_temperature_unit;
	public static final int RAIN = R.string.weather_rain;
	public static final int SUNNY = R.string.weather_sunny;
	public static final int CLOUDY = R.string.weather_cloudy;
	public static final int THUNDERSTORM = R.string.weather_thunderstorm;
	public static final int SNOW = R.string.weather_snow;
	public static final int RAIN_AND_SNOW = R.string.weather_rain_and_snow;
	public static final int SLEET = R.string.weather_sleet;
	public static final int OVERCAST = R.string.weather_overcast;
	public static final int FOG = R.string.weather_fog;
	public static final int ICY = R.string.weather_icy;
	public static final int DUST = R.string.weather_dust;
	public static final int WINDY = R.string.weather_windy;
	public static final int rain = R.string.weather_rain;
	public static final int sunny = R.string.weather_sunny;
	public static final int cloudy = R.string.weather_cloudy;
	public static final int thunderstorm = R.string.weather_thunderstorm;
	public static final int snow = R.string.weather_snow;
	public static final int rain_and_snow = R.string.weather_rain_and_snow;
	public static final int sleet = R.string.weather_sleet;
	public static final int overcast = R.string.weather_overcast;
	public static final int fog = R.string.weather_fog;
	public static final int icy = R.string.weather_icy;
	public static final int dust = R.string.weather_dust;
	public static final int windy = R.string.weather_windy;
	public static final int sunday = R.string.weather_sunday;
	public static final int monday = R.string.weather_monday;
	public static final int tuesday = R.string.weather_tuesday;
	public static final int wednesday = R.string.weather_wednesday;
	public static final int thursday = R.string.weather_thursday;
	public static final int friday = R.string.weather_friday;
	public static final int saturday = R.string.weather_saturday;
	public static final int pref_city_ids = R.string.weather_pref_city_ids;
	public static final int pref_city_names = R.string.weather_pref_city_names;
	public static final int pref_current_city = R.string.weather_pref_current_city;
	public static final int pref_selected_city = R.string.weather_pref_selected_city;
	public static final int pref_last_update_time = R.string.weather_pref_last_update_time;
	public static final int pref_refresh_time = R.string.weather_pref_refresh_time;
	public static final int search_in_progress = R.string.weather_search_in_progress;
	public static final int search_in_progress_detail = R.string.weather_search_in_progress_detail;
	public static final int search_no_network = R.string.weather_search_no_network;
	public static final int city_already_added = R.string.weather_city_already_added;
	public static final int refresh_no_network = R.string.weather_refresh_no_network;
	public static final int temperatureUnit = R.string.weather_temperature_unit;
	public static final int temperatureSeparator = R.string.weather_temperature_separator;
	public static final int temperaturePlaceholder = R.string.weather_temperature_placeholder;
	public static final int forecastTemperatureUnit = R.string.weather_temperature_unit;
	public static final int hotCities = R.array.weather_hot_cities;
	public static final int messageDone = R.string.message_done;
	public static final int countFormat = R.string.count_format;
}

package com.galnovik.weather;

import com.galnovik.os.R;

/**
 * The widget's icons (upper case), the condition icons (lower case) and the small and large icons of
 * weather types 1 to 6 (sunny, cloudy, rain, thunderstorm, snow, windy) are the same art.
 */
public final class WeatherDrawables {
	public static final int UNKNOWN = R.drawable.weather_unknown;
	public static final int RAIN = R.drawable.weather_rain;
	public static final int SUNNY = R.drawable.weather_sunny;
	public static final int CLOUDY = R.drawable.weather_cloudy;
	public static final int THUNDERSTORM = R.drawable.weather_thunderstorm;
	public static final int SNOW = R.drawable.weather_snow;
	public static final int RAIN_AND_SNOW = R.drawable.weather_rain_and_snow;
	public static final int SLEET = R.drawable.weather_sleet;
	public static final int OVERCAST = R.drawable.weather_overcast;
	public static final int FOG = R.drawable.weather_fog;
	public static final int ICY = R.drawable.weather_icy;
	public static final int DUST = R.drawable.weather_dust;
	public static final int WINDY = R.drawable.weather_windy;
	public static final int rain = R.drawable.weather_rain;
	public static final int sunny = R.drawable.weather_sunny;
	public static final int cloudy = R.drawable.weather_cloudy;
	public static final int thunderstorm = R.drawable.weather_thunderstorm;
	public static final int snow = R.drawable.weather_snow;
	public static final int rain_and_snow = R.drawable.weather_rain_and_snow;
	public static final int sleet = R.drawable.weather_sleet;
	public static final int overcast = R.drawable.weather_overcast;
	public static final int fog = R.drawable.weather_fog;
	public static final int icy = R.drawable.weather_icy;
	public static final int dust = R.drawable.weather_dust;
	public static final int windy = R.drawable.weather_windy;
	public static final int backgroundType1 = R.drawable.weather_background_sunny;
	public static final int backgroundType2 = R.drawable.weather_background_cloudy;
	public static final int backgroundType3 = R.drawable.weather_background_rain;
	public static final int backgroundType4 = R.drawable.weather_background_thunderstorm;
	public static final int backgroundType5 = R.drawable.weather_background_snow;
	public static final int largeIconType1 = R.drawable.weather_sunny;
	public static final int largeIconType2 = R.drawable.weather_cloudy;
	public static final int largeIconType3 = R.drawable.weather_rain;
	public static final int largeIconType4 = R.drawable.weather_thunderstorm;
	public static final int largeIconType5 = R.drawable.weather_snow;
	public static final int largeIconType6 = R.drawable.weather_windy;
	public static final int smallIconType1 = R.drawable.weather_sunny;
	public static final int smallIconType2 = R.drawable.weather_cloudy;
	public static final int smallIconType3 = R.drawable.weather_rain;
	public static final int smallIconType4 = R.drawable.weather_thunderstorm;
	public static final int smallIconType5 = R.drawable.weather_snow;
	public static final int smallIconType6 = R.drawable.weather_windy;
	public static final int smallIconNoData = R.drawable.weather_unknown;
	public static final int indexBackground50 = R.drawable.weather_index_50;
	public static final int indexBackground100 = R.drawable.weather_index_100;
	public static final int indexBackground150 = R.drawable.weather_index_150;
	public static final int indexBackground200 = R.drawable.weather_index_200;
	public static final int indexBackground300 = R.drawable.weather_index_300;
	public static final int indexBackgroundMax = R.drawable.weather_index_max;
	public static final int currentCityIndicator = R.drawable.weather_current_city;
	public static final int otherCityIndicator = R.drawable.weather_other_city;
}

/*
 * Handles forecast results for the widget. A result with no city code, or for a city other than
 * the current one, is dropped. Otherwise the cached map for the current city is shown if present,
 * and the update time is stamped for refreshWeather's one-hour check.
 */
package com.galnovik.weather.widget;

import com.bluefay.b.g;
import com.galnovik.weather.entity.WeatherData;
import com.galnovik.weather.entity.WeatherStorage;
import com.galnovik.weather.net.ForecastCallback;
import com.galnovik.weather.storage.CityPreferences;

import java.util.HashMap;

final class WeatherCallbackImpl
	implements ForecastCallback
{
	final WeatherLauncherWidget owner;
	
	WeatherCallbackImpl(WeatherLauncherWidget widget)
	{
		owner = widget;
	}
	
	@Override
	public final void onForecastResult(WeatherData weatherData, int result)
	{
		// The result code is not looked at here; the city code comparison alone decides whether
		// anything is done.
		if ((weatherData.getCityCode() == null) || (!CityPreferences.getCurrentCity(owner.context).equals(weatherData.getCityCode())))
			return;
		HashMap weatherMap = null;
		if (WeatherStorage.hasCacheFile(owner.context, CityPreferences.getCurrentCity(owner.context)))
			weatherMap = WeatherStorage.getWeatherMap(owner.context);
		
		if (weatherMap != null) {
			g.a("get weather city:" + (String)weatherMap.get("city"));
			owner.showWeather(weatherMap);
		}
		
		// The stamp is written even when no cached map was shown; refreshWeather only compares it
		// once a map with a cityCode exists.
		CityPreferences.setLastUpdateTime(owner.context, System.currentTimeMillis());
	}
}

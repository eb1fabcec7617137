package com.galnovik.weather.widget;

import com.bluefay.a.h;
import com.galnovik.weather.net.ForecastTask;
import com.galnovik.weather.storage.CityPreferences;

import java.util.HashMap;
import java.util.List;

/**
 * Handles the geo lookup result. It appends the found city and, when its woeid is new, makes that
 * city current and selected and fetches its forecast.
 */
final class LookupCallback
		implements h {
	final LocationCallback owner;

	LookupCallback(LocationCallback locationCallback) {
		owner = locationCallback;
	}

	@Override
	public final void a(int errorCode, String errorMessage, Object result) {
		if (result != null) {
			HashMap map = (HashMap) result;
			if (map != null && !map.isEmpty()) {
			List cityIds = CityPreferences.getCityIds(owner.owner.context);
			String woeid = (String) map.get("woeid");
			List cityNames = CityPreferences.getCityNames(owner.owner.context);
			// Only the name list is saved here, and only for a new woeid. setSelectedCity below
			// saves the id at the front of the ids, so the name goes to the front too.
			cityIds.add(woeid);
			cityNames.add(0, map.get("city"));
			if (CityPreferences.isCityNew(owner.owner.context, woeid)) {
				CityPreferences.saveCityNames(owner.owner.context, cityNames);
				CityPreferences.setCurrentCity(owner.owner.context,
						(String) map.get("woeid"));
					CityPreferences.setSelectedCity(
							owner.owner.context, (String) map.get("woeid"));
				
				// The forecast result is delivered to the widget's WeatherCallbackImpl.
				ForecastTask forecastTask = new ForecastTask(
						owner.owner.context, owner.owner.callback);
				forecastTask.setWoeid((String) map.get("woeid"));
				forecastTask.execute();
				
			}
			}
		}
	}
}

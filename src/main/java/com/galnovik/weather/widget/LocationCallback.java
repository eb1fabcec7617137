/*
 * Takes a location fix and, when both coordinates can be read as strings, starts a geo search on
 * them. The search result goes to a LookupCallback wrapping this object, which saves the found
 * city and requests its forecast. POI results are ignored.
 */
package com.galnovik.weather.widget;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.galnovik.weather.net.GeoSearchTask;

public final class LocationCallback implements BDLocationListener {
	/**
	 * LookupCallback reads this as owner.owner to reach the widget's context and forecast
	 * callback.
	 */
	final WeatherLauncherWidget owner;

	public LocationCallback(WeatherLauncherWidget widget) {
		owner = widget;
	}

	@Override
	public final void onReceiveLocation(BDLocation location) {
		location.getLocType();
		String latitude = "";
		String longitude = "";
		try {
			latitude = Double.toString(location.getLatitude());
			longitude = Double.toString(location.getLongitude());
		} catch (Exception e) {
			// coordinates stay empty and no lookup is started
		}
		if (!latitude.equals("") && !longitude.equals("")) {
			GeoSearchTask task = new GeoSearchTask(new LookupCallback(
					this));
			task.setCity(latitude);
			task.setRegion(longitude);
			task.execute();
		}
	}

	@Override
	public final void onReceivePoi(BDLocation location) {
	}
}

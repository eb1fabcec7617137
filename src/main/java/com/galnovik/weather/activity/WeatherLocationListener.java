/*
 * Receives location callbacks for the weather activity without acting on them. onReceiveLocation
 * reads the location type and discards it, and onReceivePoi is empty.
 */
package com.galnovik.weather.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public final class WeatherLocationListener implements BDLocationListener {

    final SndaWeatherActivity activity;

    public WeatherLocationListener(SndaWeatherActivity activity) {
        this.activity = activity;
    }

    public final void onReceiveLocation(BDLocation location) {
        location.getLocType();
    }

    public final void onReceivePoi(BDLocation location) {
    }
}

/*
 * Receives a forecast, possibly empty, along with its task's tag.
 */
package com.galnovik.weather.net;

import com.galnovik.weather.entity.WeatherData;

/**
 * Callback listener for forecasts
 */
public interface ForecastCallback {
    public abstract void onForecastResult(WeatherData forecast, int tag);
}

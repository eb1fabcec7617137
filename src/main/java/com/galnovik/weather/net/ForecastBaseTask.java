/*
 * Base for tasks whose background result is a WeatherData. onPostExecute casts the result and
 * passes it with tag to the listener when one was given. tag is set to 0 here, and nothing in this
 * class changes it.
 */
package com.galnovik.weather.net;

import android.os.AsyncTask;

import com.galnovik.weather.entity.WeatherData;

/**
 * Base task that hands the fetched forecast to its listener
 */
public abstract class ForecastBaseTask extends AsyncTask {
    private ForecastCallback listener;
    private int tag;

    public ForecastBaseTask(ForecastCallback callback) {
        listener = callback;
        tag = 0;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            ForecastCallback current = listener;
            int currentTag = tag;
        }
    }

    @Override
    public void onPostExecute(Object result) {
        WeatherData weather = (WeatherData) result;
        if (listener != null) {
            listener.onForecastResult(weather, tag);
        }
    }

}

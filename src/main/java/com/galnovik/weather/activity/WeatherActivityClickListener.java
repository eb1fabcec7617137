/*
 * Forwards any click on its view to the weather activity's onActionClick, passing nothing about
 * which view was clicked.
 */
package com.galnovik.weather.activity;

import android.view.View;

final class WeatherActivityClickListener implements View.OnClickListener {
    final SndaWeatherActivity activity;

    WeatherActivityClickListener(SndaWeatherActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.onActionClick();
    }
}

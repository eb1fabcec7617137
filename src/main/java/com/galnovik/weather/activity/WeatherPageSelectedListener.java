/*
 * Keeps the weather activity's page indicator in step with the pager by passing each selected page
 * position to setSelectedIndex.
 */
package com.galnovik.weather.activity;

import com.galnovik.weather.viewpager.OnPageSelectedListener;

final class WeatherPageSelectedListener implements OnPageSelectedListener {
    final SndaWeatherActivity activity;

    WeatherPageSelectedListener(SndaWeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        activity.pageIndicator.setSelectedIndex(position);
    }
}

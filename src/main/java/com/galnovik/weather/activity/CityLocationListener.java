/*
 * Turns a location fix into a saved city for the city picker. The fix is matched to a known City
 * by district first, then by city name. A match is appended to the saved ids, made the selected
 * city, and made the current city when none is set, and the activity then closes with RESULT_OK. A
 * fix with code 68, with no district or with no match shows a toast and saves nothing.
 */
package com.galnovik.weather.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.galnovik.weather.entity.City;
import com.galnovik.weather.storage.CityPreferences;

import java.util.List;

public final class CityLocationListener implements BDLocationListener {
    final CitySelected activity;

    public CityLocationListener(CitySelected activity) {
        this.activity = activity;
    }

    public final void onReceiveLocation(BDLocation location) {
        int checkCode = location.getLocType();
        String cityName = location.getCity();
        String district = location.getDistrict();
        // Code 68 fails whatever the locationAllowed flag says. Any code other than 68 and 161 is
        // ignored without a toast.
        if (checkCode == 68) {
            Toast.makeText(activity, "定位失败", Toast.LENGTH_SHORT).show();
        } else {
            // Both the code and the activity's locationAllowed flag must hold, otherwise the fix
            // is dropped silently.
            if ((checkCode == 161) && (activity.locationAllowed)) {
                if (district == null) {
                    Toast.makeText(activity, "定位失败", Toast.LENGTH_SHORT).show();
                } else {
                    // The city name is tried only when the district lookup returns null.
                    City city = activity.findCityByName(district);
                    if (city == null) {
                        city = activity.findCityByName(cityName);
                    }
                    if (city == null) {
                        Toast.makeText(activity, "定位失败", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The id is saved before setSelectedCity because that method rereads the ids
                    // from preferences, so the new id must already be stored there.
                    List<String> ids = activity.getCityIds();
                    ids.add(city.getCityCode());
                    CityPreferences.saveCityIds(activity, ids);
                    // Moves the located city to the front of the saved ids.
                    CityPreferences.setSelectedCity(activity, city.getCityCode());
                    // An existing current city is kept, and only an empty one is replaced.
                    if (CityPreferences.getCurrentCity(activity).equals("")) {
                        CityPreferences.setCurrentCity(activity, city.getCityCode());
                    }
                    Intent intent = new Intent();
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
        }
    }

    public final void onReceivePoi(BDLocation location) {
    }
}

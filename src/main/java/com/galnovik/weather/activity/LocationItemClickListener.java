/*
 * Handles taps on the picker's location and hot-city list. Row 0 starts a location request. Any
 * other row saves the activity's selected hot city id, with the row's ItemText as its name. It
 * sets that city as current when none is set and closes the picker with RESULT_OK.
 */
package com.galnovik.weather.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.galnovik.weather.storage.CityPreferences;
import com.galnovik.weather.util.NetworkUtils;

import java.util.HashMap;
import java.util.List;

final class LocationItemClickListener implements AdapterView.OnItemClickListener {
    final CitySelected activity;

    LocationItemClickListener(CitySelected activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first entry locates the current city
        if (position == 0) {
            // Locating is offered only while no selected city is stored, otherwise a toast is
            // shown.
            if (CityPreferences.getSelectedCity(activity).equals("") != false) {
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    // The client is started before the request. The request is skipped when the
                    // client is null or has not started.
                    activity.enableLocating();
                    activity.startLocationClient();
                    if ((activity.locationClient != null) && (activity.locationClient.isStarted()))
                        activity.locationClient.requestLocation();
                } else {
                    Toast.makeText(activity, "当前无网络，无法进行定位", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "该城市已添加2", Toast.LENGTH_SHORT).show();
            }
        } else {
            String cityName = (String) ((HashMap<String, Object>) parent.getItemAtPosition(position)).get("ItemText");
            if (cityName.equals("大连"))
                cityName = "Fargo";
            if (cityName.equals("南京"))
                cityName = "New York";
            if (cityName.equals("厦门"))
                cityName = "Mumbai";
            cityName.equals("广州");
            // The id comes from getSelectedHotCityId. A null id saves nothing and only shows a
            // toast.
            cityName = activity.getSelectedHotCityId();
            if (cityName == null) {
                Toast.makeText(activity, "该城市已添加", Toast.LENGTH_SHORT).show();
            } else {
                // The id and the row's name are appended in step, as the search does.
                List<String> ids = activity.getCityIds();
                List<String> names = activity.getCityNames();
                ids.add(cityName);
                // The name is read from the row's ItemText again rather than from cityName, which
                // by now holds the id.
                names.add((String) ((HashMap<String, Object>) parent.getItemAtPosition(position)).get("ItemText"));
                CityPreferences.saveCityIds(activity, ids);
                CityPreferences.saveCityNames(activity, names);
                // An existing current city is kept.
                if (CityPreferences.getCurrentCity(activity).equals("")) {
                    CityPreferences.setCurrentCity(activity, cityName);
                }
                Intent intent = new Intent();
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }
}

/*
 * Adds a city picked from the search results to the saved city list. The row's id and trimmed name
 * are appended to the stored ids and names. The city becomes current when none is set, and the
 * picker closes with RESULT_OK. An id that is already added only raises a toast.
 */
package com.galnovik.weather.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.galnovik.weather.StringRes;
import com.galnovik.weather.entity.City;
import com.galnovik.weather.storage.CityPreferences;

import java.util.List;

final class CitySelectedItemClickListener implements AdapterView.OnItemClickListener {
    final CitySelected activity;

    CitySelectedItemClickListener(CitySelected activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {
        City city = (City) parent.getItemAtPosition(position);
        String cityName = city.getCityName();
        String cityId = city.getCityCode();
        // Rows with an empty code, such as the search placeholder, do nothing.
        if (!cityId.equals("")) {
            // The name is cut at the first parenthesis, so "Suzhou(Jiangsu)" becomes "Suzhou".
            // With no parenthesis the whole name is kept.
            int pos = cityName.contains("(") ? cityName.indexOf("(") : cityName.length();
            cityName = cityName.substring(0, pos);
            if (activity.isCityAdded(cityId)) {
                Toast.makeText(activity, activity.getResources()
                        .getString(StringRes.city_already_added),
                        Toast.LENGTH_SHORT).show();
            } else {
                // saveCityNames also prefixes its own comma, so "Suzhou," is stored as ",Suzhou,".
                // getCityNames skips the empty pieces when reading it back.
                cityName = cityName + ",";
                List<String> ids = activity.getCityIds();
                List<String> names = activity.getCityNames();
                ids.add(cityId);
                names.add(cityName);
                CityPreferences.saveCityIds(activity, ids);
                CityPreferences.saveCityNames(activity, names);
                // Only when no current city is set does this one become current, and only then
                // does the update broadcast go out.
                if (CityPreferences.getCurrentCity(activity).equals("")) {
                    CityPreferences.setCurrentCity(activity, cityId);
                    Intent intent = new Intent("com.snda.launcher.intent.action.DATE_UPDATE");
                    activity.sendBroadcast(intent);
                }

                Intent resultIntent = new Intent();
                activity.setResult(Activity.RESULT_OK, resultIntent);
                activity.finish();
            }
        }
    }
}

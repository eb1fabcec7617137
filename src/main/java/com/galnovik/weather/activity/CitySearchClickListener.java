/*
 * Starts a city search from the picker's input box. A valid keyword first replaces the result list
 * with a single placeholder row. It then runs a CitySearchTask, whose CitySearchResultCallback
 * later swaps in the results.
 */
package com.galnovik.weather.activity;

import android.view.View;
import android.widget.Toast;

import com.galnovik.weather.StringRes;
import com.galnovik.weather.adapter.CityAdapter;
import com.galnovik.weather.entity.City;
import com.galnovik.weather.net.CitySearchTask;
import com.galnovik.weather.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

final class CitySearchClickListener implements View.OnClickListener {
    final CitySelected activity;

    CitySearchClickListener(CitySelected activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        String keyword = activity.searchInput.getText().toString();
        // Without a network nothing is searched and only a toast is shown.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            if (!keyword.equals("")) {
                // An empty keyword is ignored. A one-character keyword is searched only if it
                // falls in the character class, while longer keywords always are.
                if ((keyword.length() != 1) || (keyword.matches("[Α-￥]"))) {
                    // The placeholder has an empty city code, which CitySelectedItemClickListener
                    // treats as a row that does nothing when tapped.
                    City city = new City("", activity.getResources().getString(StringRes.search_in_progress) +
                            "：" + keyword, activity.getResources().getString(StringRes.search_in_progress_detail));
                    List<City> cityList = new ArrayList<City>();
                    cityList.add(city);
                    activity.searchAdapter = new CityAdapter(activity, cityList);
                    activity.resultList.setAdapter(activity.searchAdapter);
                    CitySearchTask citySearchTask = new CitySearchTask(new CitySearchResultCallback(this));
                    citySearchTask.setKeyword(keyword);
                    citySearchTask.execute(new String[0]);
                }
            }
        } else
            Toast.makeText(activity, activity.getResources()
                    .getString(StringRes.search_no_network), Toast.LENGTH_SHORT).show();
    }
}

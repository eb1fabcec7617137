package com.galnovik.weather.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galnovik.weather.LayoutRes;
import com.galnovik.weather.StringRes;
import com.galnovik.weather.WeatherIds;
import com.galnovik.weather.adapter.CityAdapter;
import com.galnovik.weather.adapter.CityAdapter2;
import com.galnovik.weather.city.CityDatabaseLoader;
import com.galnovik.weather.entity.City;
import com.galnovik.weather.storage.CityPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The city picker: search by name, hot cities (the first entry locates the phone) and the saved
 * cities, where the right-hand area of a row makes that city current. Adding a city ends the
 * picker with RESULT_OK.
 */
public class CitySelected extends Activity {
    boolean locationAllowed;
    EditText searchInput;
    CityAdapter searchAdapter;
    ListView resultList;
    LocationClient locationClient;
    private GridView hotCityGrid;
    private CityDatabaseLoader cityDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.citySelected);
        cityDatabase = new CityDatabaseLoader(this);
        searchInput = (EditText) findViewById(WeatherIds.searchInput);
        findViewById(WeatherIds.searchButton).setOnClickListener(new CitySearchClickListener(this));
        resultList = (ListView) findViewById(WeatherIds.searchResults);
        resultList.setOnItemClickListener(new CitySelectedItemClickListener(this));
        resultList.setOnScrollListener(new CitySelectedScrollListener(this));

        List<HashMap<String, Object>> hotCities = new ArrayList<HashMap<String, Object>>();
        for (String name : getResources().getStringArray(StringRes.hotCities)) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("ItemText", name);
            hotCities.add(item);
        }
        hotCityGrid = (GridView) findViewById(WeatherIds.hotCities);
        hotCityGrid.setAdapter(new SimpleAdapter(this, hotCities, android.R.layout.simple_list_item_1,
                new String[] { "ItemText" }, new int[] { android.R.id.text1 }));
        hotCityGrid.setOnItemClickListener(new LocationItemClickListener(this));

        ListView savedList = (ListView) findViewById(WeatherIds.savedCities);
        savedList.setAdapter(new CityAdapter2(this, SndaWeatherActivity.loadCities(this)));
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
    }

    City findCityByName(String name) {
        return cityDatabase.findCityByName(name);
    }

    List<String> getCityIds() {
        return CityPreferences.getCityIds(this);
    }

    List<String> getCityNames() {
        return CityPreferences.getCityNames(this);
    }

    boolean isCityAdded(String id) {
        return !CityPreferences.isCityNew(this, id);
    }

    void enableLocating() {
        locationAllowed = true;
    }

    /**
     * Starts the location client once; its fixes go to CityLocationListener.
     */
    void startLocationClient() {
        if (locationClient == null) {
            locationClient = new LocationClient(this);
            locationClient.registerLocationListener(new CityLocationListener(this));
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setAddrType("all");
            locationClient.setLocOption(option);
        }
        locationClient.start();
    }

    /**
     * The code of the hot city just tapped, looked up by name in the city database; null when it is
     * already saved or not in the database.
     */
    String getSelectedHotCityId() {
        HashMap<String, Object> item = (HashMap<String, Object>) hotCityGrid
                .getItemAtPosition(hotCityGrid.getCheckedItemPosition());
        City city = findCityByName((String) item.get("ItemText"));
        if (city == null || isCityAdded(city.getCityCode()))
            return null;
        return city.getCityCode();
    }
}

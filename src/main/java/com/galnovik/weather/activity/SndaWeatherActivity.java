package com.galnovik.weather.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.galnovik.launcher.ScreenIndicator;
import com.galnovik.weather.LayoutRes;
import com.galnovik.weather.WeatherIds;
import com.galnovik.weather.adapter.WeatherPagerAdapter;
import com.galnovik.weather.entity.WeatherData;
import com.galnovik.weather.entity.WeatherStorage;
import com.galnovik.weather.net.ForecastCallback;
import com.galnovik.weather.net.ForecastTask;
import com.galnovik.weather.storage.CityPreferences;
import com.galnovik.weather.util.NetworkUtils;
import com.galnovik.weather.viewpager.OnPageSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather screen: one page per saved city, drawn from the cached forecasts. The header's
 * refresh icon refetches the shown city, and its action opens the city picker.
 */
public class SndaWeatherActivity extends Activity implements ForecastCallback {
    private static final int REQUEST_CITY = 1;

    View headerIcon;
    Animation loadingAnimation;
    ScreenIndicator pageIndicator;
    private ViewPager pager;
    private WeatherPagerAdapter adapter;
    private List<WeatherData> cities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.weatherActivity);
        headerIcon = findViewById(WeatherIds.headerIcon);
        headerIcon.setOnClickListener(new RefreshClickListener(this));
        findViewById(WeatherIds.headerAction).setOnClickListener(new WeatherActivityClickListener(this));
        loadingAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setDuration(1000L);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        pageIndicator = (ScreenIndicator) findViewById(WeatherIds.pageIndicator);
        pager = (ViewPager) findViewById(WeatherIds.pager);
        adapter = new WeatherPagerAdapter(this, this);
        pager.setAdapter(adapter);
        final OnPageSelectedListener pageListener = new WeatherPageSelectedListener(this);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageListener.onPageSelected(position);
            }
        });
        showCities();
        pager.setCurrentItem(CityPreferences.getCityIds(this).indexOf(CityPreferences.getCurrentCity(this)));
        if (NetworkUtils.isNetworkAvailable(this)) {
            headerIcon.startAnimation(loadingAnimation);
            onPageChanged();
        }
    }

    /**
     * The saved cities in their saved order, each with its cached forecast. A city without a cache
     * has only its code, and its card shows no data.
     */
    static List<WeatherData> loadCities(Context context) {
        List<WeatherData> list = new ArrayList<WeatherData>();
        for (String id : CityPreferences.getCityIds(context)) {
            if (id.length() == 0)
                continue;
            WeatherData data = WeatherStorage.loadWeatherData(context, id);
            if (data == null) {
                data = new WeatherData();
                data.setCityCode(id);
            }
            list.add(data);
        }
        return list;
    }

    private void showCities() {
        cities = loadCities(this);
        adapter.setCities(cities);
        adapter.notifyDataSetChanged();
        pageIndicator.setCounts(cities.size(), cities.size());
        pageIndicator.setSelectedIndex(pager.getCurrentItem());
    }

    /**
     * Fetches the forecast of the city on the shown page; onForecastResult redraws the pages.
     */
    void onPageChanged() {
        int position = pager.getCurrentItem();
        if (position < cities.size()) {
            ForecastTask task = new ForecastTask(this, this);
            task.setWoeid(cities.get(position).getCityCode());
            task.execute();
        } else {
            headerIcon.clearAnimation();
        }
    }

    void onActionClick() {
        startActivityForResult(new Intent(this, CitySelected.class), REQUEST_CITY);
    }

    @Override
    public void onForecastResult(WeatherData forecast, int tag) {
        headerIcon.clearAnimation();
        showCities();
    }

    /**
     * The picker may have added a city or changed the current one. Cities without data, such as an
     * added one, are fetched at once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showCities();
        if (resultCode == RESULT_OK && NetworkUtils.isNetworkAvailable(this)) {
            for (WeatherData city : cities) {
                if (city.getForecasts() == null) {
                    ForecastTask task = new ForecastTask(this, this);
                    task.setWoeid(city.getCityCode());
                    task.execute();
                }
            }
        }
    }
}

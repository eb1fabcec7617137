/*
 * Puts the outcome of a city search into the picker's result list, replacing the placeholder row
 * set up by CitySearchClickListener.
 */
package com.galnovik.weather.activity;

import com.bluefay.a.h;
import com.galnovik.weather.adapter.CityAdapter;
import com.galnovik.weather.entity.City;

import java.util.ArrayList;
import java.util.List;

final class CitySearchResultCallback implements h {
    final CitySearchClickListener parent;

    CitySearchResultCallback(CitySearchClickListener parent) {
        this.parent = parent;
    }

    /**
     * The code and message are not read. A null result shows an empty list, so the placeholder is
     * cleared either way.
     */
    public final void a(int code, String message, Object result) {
        if (result != null) {
            // A non-null result is taken to be a List of City.
            List<City> cities = (List<City>) result;
            parent.activity.searchAdapter = new CityAdapter(parent.activity, cities);
            parent.activity.resultList.setAdapter(parent.activity.searchAdapter);
        } else {
            List<City> cities = new ArrayList<City>();
            parent.activity.searchAdapter = new CityAdapter(parent.activity, cities);
            parent.activity.resultList.setAdapter(parent.activity.searchAdapter);
        }
    }
}

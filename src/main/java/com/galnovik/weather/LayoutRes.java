package com.galnovik.weather;

import com.galnovik.os.R;

public final class LayoutRes {
	public static final int WEATHER_WIDGET = R.layout.weather_widget;
	public static final int weatherCard = R.layout.weather_card;
	public static final int forecastItem = R.layout.weather_forecast_item;
	public static final int cityListItem = R.layout.weather_city_list_item;
	public static final int cityManageItem = R.layout.weather_city_manage_item;
	public static final int weatherActivity = R.layout.weather_activity;
	public static final int citySelected = R.layout.weather_city_selected;
}

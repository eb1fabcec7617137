/*
 * Holds one weather card's child views, looked up once in WeatherPagerAdapter.getView and kept as
 * the card's tag; forecastViews has one ForecastView per forecast column created with that card.
 */
package com.galnovik.weather.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

final class WeatherCardHolder {
	ImageView locationIcon;
	RelativeLayout backgroundLayout;
	TextView cityName;
	TextView windLevelText;
	TextView windDirectionText;
	TextView weatherText;
	ImageView minusIcon;
	ImageView tensIcon;
	ImageView unitsIcon;
	ImageView extraIcon;
	TextView highTempText;
	TextView lowTempText;
	TextView descriptionText;
	LinearLayout windLayout;
	RelativeLayout emptyLayout;
	List forecastViews;
}

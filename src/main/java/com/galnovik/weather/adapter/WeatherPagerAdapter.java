/*
 * Builds the pages of the weather pager, one card per WeatherData in the list given to setCities.
 * getView inflates or reuses a card and, on first use, builds its view holder and forecast
 * columns. It then binds the background from today's weather type, the city name, the index box,
 * the large condition icon, the temperature drawn as digit images by bindTemperature, and the
 * later days through bindForecasts. columnCount is shared by the column-building loop and
 * bindForecasts, and can only drop from 4 to 3.
 */
package com.galnovik.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.weather.LayoutRes;
import com.galnovik.weather.WeatherDrawables;
import com.galnovik.weather.WeatherIds;
import com.galnovik.weather.activity.SndaWeatherActivity;
import com.galnovik.weather.entity.DailyWeather;
import com.galnovik.weather.entity.WeatherData;
import com.galnovik.weather.storage.CityPreferences;
import com.galnovik.weather.viewpager.PagerListAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class WeatherPagerAdapter extends PagerListAdapter {
	/**
	 * Starts at 4; getView lowers it to 3 when the device has no permanent menu key and the parent
	 * is under 800 pixels tall, and nothing raises it again. Because it is checked before a holder
	 * is built and never grows, each holder has at least columnCount forecast views.
	 */
	private int columnCount = 4;
	private List cities;
	private Context context;
	private LayoutInflater inflater;
	private SndaWeatherActivity activity;

	public WeatherPagerAdapter(Context context, SndaWeatherActivity activity) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.activity = activity;
	}

	/**
	 * 几点几度的布局
	 */
	private void bindTemperature(WeatherCardHolder weatherCard,
			String currentTemp) {
		// Callers check for null before calling. Empty text leaves the digit icons untouched, and
		// text that is not an integer makes parseInt throw NumberFormatException.
		if (!currentTemp.equals("") && currentTemp != null) {
			int realTemp = Integer.parseInt(currentTemp);
			if (realTemp < 0) {
				weatherCard.minusIcon.setVisibility(View.VISIBLE);
				realTemp *= -1;
			} else {
				weatherCard.minusIcon.setVisibility(View.GONE);
			}
			String packageName = this.context.getPackageName();
			// Digits are drawn as images looked up by name at runtime: -12 shows the minus icon,
			// then weather_home_symbol_1 and weather_home_symbol_2; 7 hides the tens icon and
			// shows weather_home_symbol_7.
			int tens = realTemp / 10;
			int units = realTemp % 10;
			if (tens == 0) {
				weatherCard.tensIcon.setVisibility(View.GONE);
			} else {
				weatherCard.tensIcon.setVisibility(View.VISIBLE);
				weatherCard.tensIcon.setImageResource(this.context
						.getResources().getIdentifier(
								"weather_home_symbol_" + tens, "drawable",
								packageName));
			}
			weatherCard.unitsIcon.setImageResource(this.context.getResources()
					.getIdentifier("weather_home_symbol_" + units, "drawable",
							packageName));
		}

	}

	/**
	 * 天气预报的布局
	 */
	private void bindForecasts(WeatherData data, WeatherCardHolder cardHolder) {
		List forecasts = data.getForecasts();
		// A null list counts as empty, so every column gets null and shows the no-data icon.
		int size = forecasts == null ? 0 : forecasts.size();
		new Date();
		for (int i = 0; i < columnCount; i++) {
			// The first entry is today, so column i shows entry i + 1
			DailyWeather forecast = i + 1 < size ? (DailyWeather) forecasts
					.get(1 + i) : null;
			// With three entries, columns 0 and 1 get entries 1 and 2, and columns 2 and 3 get
			// null.
			ForecastView forecastView = (ForecastView) cardHolder.forecastViews
					.get(i);
			forecastView.bindForecast(forecast, i);
		}
	}

	/**
	 * Must be called before the pager asks for items; getCount reports 0 while the list is null,
	 * but getItem and getView dereference it.
	 */
	public final void setCities(List cities) {
		this.cities = cities;
	}

	@Override
	public final int getCount() {
		return this.cities == null ? 0 : this.cities.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.cities.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		WeatherCardHolder cardHolder = null;
		WeatherData weatherData = (WeatherData) this.cities.get(position);
		if (convertView == null) {
			// Inflating against the parent without attaching gives the card layout params suited
			// to the parent; the caller adds the returned view.
			convertView = this.inflater.inflate(LayoutRes.weatherCard, parent, false);
		}

		// Runs before the holder check, so a new holder is built with the reduced column count.
		if (!ViewConfiguration.get(context).hasPermanentMenuKey()) {
			if (parent.getHeight() < 800) {
				columnCount = 3;
			}
		}

		// A freshly inflated card has no tag, so the holder and its forecast columns are built
		// only once per card view.
		cardHolder = (WeatherCardHolder) convertView.getTag();
		if (cardHolder == null) {
			cardHolder = new WeatherCardHolder();
			cardHolder.cityName = ((TextView) convertView
					.findViewById(WeatherIds.cardCityName));
			cardHolder.locationIcon = ((ImageView) convertView
					.findViewById(WeatherIds.cardLocationIcon));
			cardHolder.minusIcon = ((ImageView) convertView
					.findViewById(WeatherIds.cardMinusIcon));
			cardHolder.tensIcon = ((ImageView) convertView
					.findViewById(WeatherIds.cardTensIcon));
			cardHolder.unitsIcon = ((ImageView) convertView
					.findViewById(WeatherIds.cardUnitsIcon));
			cardHolder.extraIcon = ((ImageView) convertView
					.findViewById(WeatherIds.cardExtraIcon));
			cardHolder.weatherText = ((TextView) convertView
					.findViewById(WeatherIds.cardWeatherText));
			cardHolder.emptyLayout = ((RelativeLayout) convertView
					.findViewById(WeatherIds.cardEmptyLayout));
			cardHolder.windLevelText = ((TextView) convertView
					.findViewById(WeatherIds.cardWindLevel));
			cardHolder.windDirectionText = ((TextView) convertView
					.findViewById(WeatherIds.cardWindDirection));
			cardHolder.windLayout = ((LinearLayout) convertView
					.findViewById(WeatherIds.cardWindLayout));
			cardHolder.highTempText = ((TextView) convertView
					.findViewById(WeatherIds.cardHighTemp));
			cardHolder.lowTempText = ((TextView) convertView
					.findViewById(WeatherIds.cardLowTemp));
			cardHolder.descriptionText = ((TextView) convertView
					.findViewById(WeatherIds.cardDescription));
			cardHolder.backgroundLayout = ((RelativeLayout) convertView
					.findViewById(WeatherIds.cardBackground));
			List forecastViews = new ArrayList(5);
			ViewGroup forecastGroup = (ViewGroup) convertView
					.findViewById(WeatherIds.cardForecastGroup);
			for (int i = 0; i < columnCount; i++) {
				ForecastView forecastView = new ForecastView(this.context);
				View rootView = forecastView.getRootView();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);

				// Each column gets weight 1 with wrap-content size, so the group's spare width is
				// split evenly between columns.
				params.weight = 1.0F;
				forecastGroup.addView(rootView, params);
				forecastViews.add(forecastView);
			}

			cardHolder.forecastViews = forecastViews;
			convertView.setTag(cardHolder);
		}

		// Entry 0 of a non-null forecast list is taken as today; type 2 and any type other than 1,
		// 3, 4 and 5 use backgroundType2.
		if (weatherData.getForecasts() != null) {
			switch (((DailyWeather) weatherData.getForecasts().get(0))
					.getWeatherType()) {
			default:
				cardHolder.backgroundLayout.setBackgroundResource(WeatherDrawables.backgroundType2);
				break;
			case 2:
				cardHolder.backgroundLayout.setBackgroundResource(WeatherDrawables.backgroundType2);
				break;
			case 3:
				cardHolder.backgroundLayout.setBackgroundResource(WeatherDrawables.backgroundType3);
				break;
			case 5:
				cardHolder.backgroundLayout.setBackgroundResource(WeatherDrawables.backgroundType5);
				break;
			case 1:
				cardHolder.backgroundLayout.setBackgroundResource(WeatherDrawables.backgroundType1);
				break;
			case 4:
				cardHolder.backgroundLayout.setBackgroundResource(WeatherDrawables.backgroundType4);
				break;
			}
		}
		// With no city name in the data, the name comes from the stored city names at the same
		// position, so both lists must be in the same order. The search and the hot cities save a name
		// with each id; the city located in the picker does not, so the name list may be shorter.
		if (weatherData.getCity() != null) {
			// This branch leaves the location icon alone; the forecast branch below sets it
			// whenever forecasts exist.
			cardHolder.cityName.setText(weatherData.getCity());
		} else if (CityPreferences.getCityNames(this.context) != null
				&& CityPreferences.getCityNames(this.context).size() > position) {
			if (weatherData.getCityCode().equals(
					CityPreferences.getSelectedCity(this.context))) {
				cardHolder.locationIcon.setVisibility(View.VISIBLE);
			} else {
				cardHolder.locationIcon.setVisibility(View.GONE);
			}
			cardHolder.cityName
					.setText(CityPreferences
							.getCityNames(this.context).get(position).trim());
		}

		// Each view is reset here because recycled cards keep the states of the city shown before.
		if (weatherData.getForecasts() != null) {
			cardHolder.emptyLayout.setVisibility(View.GONE);
			cardHolder.windLevelText.setVisibility(View.VISIBLE);
			cardHolder.windDirectionText.setVisibility(View.VISIBLE);
			cardHolder.windLayout.setVisibility(View.VISIBLE);
			cardHolder.descriptionText.setVisibility(View.VISIBLE);
			cardHolder.weatherText.setVisibility(View.VISIBLE);
			cardHolder.minusIcon.setVisibility(View.VISIBLE);
			cardHolder.tensIcon.setVisibility(View.VISIBLE);
			cardHolder.unitsIcon.setVisibility(View.VISIBLE);
			cardHolder.extraIcon.setVisibility(View.VISIBLE);
			cardHolder.locationIcon.setVisibility(View.VISIBLE);
			DailyWeather todayForecast = (DailyWeather) weatherData
					.getForecasts().get(0);
			weatherData.getForecasts().size();
			// Overrides the visible default set just above: only the stored selected city keeps
			// the icon.
			if (weatherData.getCityCode().equals(
					CityPreferences.getSelectedCity(this.context)))
				cardHolder.locationIcon.setVisibility(View.VISIBLE);
			else
				cardHolder.locationIcon.setVisibility(View.GONE);
			// With no extra text the index box is hidden; otherwise it shows the code value with
			// two leading spaces and the extra text beside it.
			if (weatherData.getExtra() == null) {
				cardHolder.windLayout.setVisibility(View.GONE);
			} else {
				cardHolder.windLayout.setVisibility(View.VISIBLE);
				cardHolder.windLevelText.setText("  " + weatherData.getCode());
				cardHolder.windDirectionText.setText(weatherData.getExtra());
				int windlevel = weatherData.getCode();

				// The code picks a background by range: up to 50, 51 to 100, 101 to 150, 151 to
				// 200, 201 to 300, and above 300; 120, for example, gets indexBackground150.
				if (windlevel <= 50) {
					cardHolder.windLayout.setBackgroundDrawable(context
							.getResources().getDrawable(
									WeatherDrawables.indexBackground50));
				} else if (windlevel > 50 && windlevel <= 100) {
					cardHolder.windLayout.setBackgroundDrawable(context
							.getResources().getDrawable(
									WeatherDrawables.indexBackground100));
				} else if (windlevel > 100 && windlevel <= 150) {
					cardHolder.windLayout.setBackgroundDrawable(context
							.getResources().getDrawable(
									WeatherDrawables.indexBackground150));
				} else if (windlevel > 150 && windlevel <= 200) {
					cardHolder.windLayout.setBackgroundDrawable(context
							.getResources().getDrawable(
									WeatherDrawables.indexBackground200));
				} else if (windlevel > 200 && windlevel <= 300) {
					cardHolder.windLayout.setBackgroundDrawable(context
							.getResources().getDrawable(
									WeatherDrawables.indexBackground300));
				} else if (windlevel > 300) {
					cardHolder.windLayout.setBackgroundDrawable(context
							.getResources().getDrawable(
									WeatherDrawables.indexBackgroundMax));
				}
			}

			boolean hasWeather = false;
			if (todayForecast != null && weatherData != null) {
				hasWeather = true;
				cardHolder.highTempText.setVisibility(View.VISIBLE);
				cardHolder.lowTempText.setVisibility(View.VISIBLE);

				// Types 1 to 6 pick their own large icon; any other type falls back to type 6's
				// icon.
				switch (todayForecast.getWeatherType()) {
				case 1:
					cardHolder.weatherText.setBackgroundResource(WeatherDrawables.largeIconType1);
					break;
				case 2:
					cardHolder.weatherText.setBackgroundResource(WeatherDrawables.largeIconType2);
					break;
				case 3:
					cardHolder.weatherText.setBackgroundResource(WeatherDrawables.largeIconType3);
					break;
				case 4:
					cardHolder.weatherText.setBackgroundResource(WeatherDrawables.largeIconType4);
					break;
				case 5:
					cardHolder.weatherText.setBackgroundResource(WeatherDrawables.largeIconType5);
					break;
				case 6:
					cardHolder.weatherText.setBackgroundResource(WeatherDrawables.largeIconType6);
					break;
				default:
					cardHolder.weatherText.setBackgroundResource(WeatherDrawables.largeIconType6);
					break;
				}
				
				// Order matters: the current temperature is drawn first, and today's forecast
				// temperature, when present, redraws the same icons, so the forecast value wins.
				// For "-3" then "5", the card ends with the minus icon hidden and a 5.
				String curTemp = weatherData.getTemp();
				if (curTemp != null) {
					bindTemperature(cardHolder, curTemp);
				}
				
				String todayTemp = todayForecast.getTemp();
				if (todayTemp != null) {
					bindTemperature(cardHolder, todayTemp);
				}

			}
			if (!hasWeather) {
				cardHolder.weatherText.setText("");
			}
			
		} else {
			// INVISIBLE, not GONE, keeps each hidden view's space in the layout while the empty
			// layout is shown.
			cardHolder.windLevelText.setVisibility(View.INVISIBLE);
			cardHolder.windDirectionText.setVisibility(View.INVISIBLE);
			cardHolder.windLayout.setVisibility(View.INVISIBLE);
			cardHolder.descriptionText.setVisibility(View.INVISIBLE);
			cardHolder.weatherText.setVisibility(View.INVISIBLE);
			cardHolder.minusIcon.setVisibility(View.INVISIBLE);
			cardHolder.tensIcon.setVisibility(View.INVISIBLE);
			cardHolder.unitsIcon.setVisibility(View.INVISIBLE);
			cardHolder.extraIcon.setVisibility(View.INVISIBLE);
			cardHolder.highTempText.setVisibility(View.INVISIBLE);
			cardHolder.lowTempText.setVisibility(View.INVISIBLE);
			cardHolder.locationIcon.setVisibility(View.INVISIBLE);
			cardHolder.emptyLayout.setVisibility(View.VISIBLE);
		}

		// Runs for both branches; with no forecasts every column receives null and shows the
		// no-data icon.
		bindForecasts(weatherData, cardHolder);
		return convertView;
	}

}

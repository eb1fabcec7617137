/*
 * Wraps one forecast column: getRootView inflates it once and caches its day, icon and temperature
 * views, and bindForecast fills them for a given forecast and column position. getRootView must
 * run before bindForecast, since the cached views are only set there.
 */
package com.galnovik.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galnovik.weather.LayoutRes;
import com.galnovik.weather.StringRes;
import com.galnovik.weather.WeatherDrawables;
import com.galnovik.weather.WeatherIds;
import com.galnovik.weather.WeatherResIdsAlt;
import com.galnovik.weather.entity.DailyWeather;

import java.util.Calendar;
import java.util.Date;

public final class ForecastView {
	private LayoutInflater inflater;
	private View rootView;
	private Context context;
	private TextView dayLabel;
	private TextView iconView;
	private TextView temperatureLabel;

	public ForecastView(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public final View getRootView() {
		if (this.rootView == null) {
			this.rootView = this.inflater.inflate(LayoutRes.forecastItem, null);
			this.dayLabel = ((TextView) this.rootView
					.findViewById(WeatherIds.forecastDay));
			this.iconView = ((TextView) this.rootView
					.findViewById(WeatherIds.forecastIcon));
			this.temperatureLabel = ((TextView) this.rootView
					.findViewById(WeatherIds.forecastTemperature));
		}
		return this.rootView;
	}

	/**
	 * 天气预报的布局
	 */
	public final void bindForecast(DailyWeather forecast, int position) {
		// A missing forecast gets the no-data icon and "--", but the day label is still filled
		// below.
		if (forecast == null) {
			this.dayLabel.setVisibility(View.VISIBLE);
			this.iconView.setBackgroundResource(WeatherDrawables.smallIconNoData);
			this.temperatureLabel.setText("--");
		} else {
			this.dayLabel.setVisibility(View.VISIBLE);
			// Types 1 to 6 pick an icon; other values leave the icon unchanged.
			switch (forecast.getWeatherType()) {
			case 1:
				this.iconView.setBackgroundResource(WeatherDrawables.smallIconType1);
				break;
			case 2:
				this.iconView.setBackgroundResource(WeatherDrawables.smallIconType2);
				break;
			case 3:
				this.iconView.setBackgroundResource(WeatherDrawables.smallIconType3);
				break;
			case 4:
				this.iconView.setBackgroundResource(WeatherDrawables.smallIconType4);
				break;
			case 5:
				this.iconView.setBackgroundResource(WeatherDrawables.smallIconType5);
				break;
			case 6:
				this.iconView.setBackgroundResource(WeatherDrawables.smallIconType6);
				break;
			}
			// For low "5" and high "14" this reads 5, unit, " / ", 14, unit.
			temperatureLabel.setText(forecast.getLowTemp()
					+ context.getResources().getString(StringRes.forecastTemperatureUnit) + " / "
					+ forecast.getHighTemp()
					+ context.getResources().getString(StringRes.forecastTemperatureUnit));
		}
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; the index is that value plus one
		// plus position, reduced mod 7 unless it equals exactly 7. Example: a Tuesday (3) and
		// position 1 give 5; a Thursday (5) and position 1 give 7, which is kept as 7, so the
		// weekdays array needs eight entries.
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int weekday = c.get(Calendar.DAY_OF_WEEK);
		weekday++;
		weekday=weekday+position;
		if(weekday!=7){
			weekday = weekday%7;
		}
		String[] weekdays = context.getResources().getStringArray(
				WeatherResIdsAlt.weekdays);
		// Column 0 shows the today string and ignores the computed index.
		if (position == 0) {
			dayLabel.setText(context.getResources().getString(StringRes.today));
		} else {
			dayLabel.setText(weekdays[weekday]);
		}
	}
}

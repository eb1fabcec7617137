package com.galnovik.weather;

import static com.galnovik.ProcessTestRunner.waitUntil;
import static com.galnovik.weather.WeatherTesting.BEIJING;
import static com.galnovik.weather.WeatherTesting.SHANGHAI;
import static com.galnovik.weather.WeatherTesting.context;
import static com.galnovik.weather.WeatherTesting.saveCities;
import static com.galnovik.weather.WeatherTesting.settle;
import static com.galnovik.weather.WeatherTesting.shows;
import static com.galnovik.weather.WeatherTesting.showsDigit;
import static com.galnovik.weather.WeatherTesting.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovik.ProcessTestRunner;
import com.galnovik.weather.activity.SndaWeatherActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(ProcessTestRunner.class)
public class WeatherScreenTest {
	@Rule
	public final TestRule server = WeatherTesting.server();

	/** Opens the weather screen with the intent of the widget's tap. */
	static SndaWeatherActivity open() {
		Intent intent = new Intent(context(), SndaWeatherActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return Robolectric.buildActivity(SndaWeatherActivity.class, intent).setup().get();
	}

	/** The page of the pager that shows this city name, or null. */
	static View page(SndaWeatherActivity activity, String city) {
		ViewGroup pager = (ViewGroup) activity.findViewById(WeatherIds.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (((TextView) page.findViewById(WeatherIds.cardCityName)).getText().toString().equals(city))
				return page;
		}
		return null;
	}

	static List<String> texts(View page, int id) {
		List<String> texts = new ArrayList<String>();
		ViewGroup columns = (ViewGroup) page.findViewById(WeatherIds.cardForecastGroup);
		for (int i = 0; i < columns.getChildCount(); i++)
			texts.add(((TextView) columns.getChildAt(i).findViewById(id)).getText().toString());
		return texts;
	}

	@Test
	public void showsAPagePerSavedCityAndRefreshesFromTheServer() throws Exception {
		saveCities(BEIJING, SHANGHAI);
		SndaWeatherActivity activity = open();
		waitUntil(() -> page(activity, "Beijing") != null);
		ViewPager pager = (ViewPager) activity.findViewById(WeatherIds.pager);
		assertEquals(2, pager.getAdapter().getCount());
		View beijing = page(activity, "Beijing");
		assertTrue(showsDigit(beijing.findViewById(WeatherIds.cardUnitsIcon), "weather_home_symbol_", 2));
		assertEquals(View.GONE, beijing.findViewById(WeatherIds.cardTensIcon).getVisibility());
		assertTrue(shows(beijing.findViewById(WeatherIds.cardWeatherText).getBackground(), WeatherDrawables.SUNNY));
		assertTrue(shows(beijing.findViewById(WeatherIds.cardBackground).getBackground(), WeatherDrawables.backgroundType1));
		assertEquals("[-4° / 3°, -2° / 6°, -6° / 1°, --]", texts(beijing, WeatherIds.forecastTemperature).toString());
		assertEquals("Tomorrow", texts(beijing, WeatherIds.forecastDay).get(0));

		write("forecasts.txt", "2151330\t-12\t2025-12-17\t-15/-8/Snow\t-9/0/Snow\n"
				+ "2151849\t12\t2025-12-16\t9/14/Rain\t8/13/Showers\n");
		activity.findViewById(WeatherIds.headerIcon).performClick();
		waitUntil(() -> page(activity, "Beijing") != null
				&& page(activity, "Beijing").findViewById(WeatherIds.cardMinusIcon).getVisibility() == View.VISIBLE);
		View refreshed = page(activity, "Beijing");
		assertTrue(showsDigit(refreshed.findViewById(WeatherIds.cardTensIcon), "weather_home_symbol_", 1));
		assertTrue(showsDigit(refreshed.findViewById(WeatherIds.cardUnitsIcon), "weather_home_symbol_", 2));
		assertTrue(shows(refreshed.findViewById(WeatherIds.cardWeatherText).getBackground(), WeatherDrawables.SNOW));

		pager.setCurrentItem(1);
		activity.findViewById(WeatherIds.headerIcon).performClick();
		waitUntil(() -> page(activity, "Shanghai") != null);
		assertTrue(shows(page(activity, "Shanghai").findViewById(WeatherIds.cardWeatherText).getBackground(), WeatherDrawables.RAIN));
	}

	@Test
	public void aCityWithoutDataShowsAnEmptyCard() throws Exception {
		write("forecasts.txt", "");
		saveCities(SHANGHAI);
		SndaWeatherActivity activity = open();
		settle();
		ViewGroup pager = (ViewGroup) activity.findViewById(WeatherIds.pager);
		assertEquals(1, pager.getChildCount());
		assertEquals(View.VISIBLE, pager.getChildAt(0).findViewById(WeatherIds.cardEmptyLayout).getVisibility());
		assertEquals("[--, --, --, --]", texts(pager.getChildAt(0), WeatherIds.forecastTemperature).toString());
	}

	@Test
	public void withoutNetworkRefreshSaysSoAndKeepsTheCachedWeather() throws Exception {
		saveCities(BEIJING);
		waitUntil(() -> page(open(), "Beijing") != null);
		WeatherTesting.stopServer();
		shadowOf((ConnectivityManager) context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

		SndaWeatherActivity activity = open();
		assertTrue(page(activity, "Beijing") != null);
		activity.findViewById(WeatherIds.headerIcon).performClick();
		assertEquals(context().getString(StringRes.refresh_no_network), ShadowToast.getTextOfLatestToast());
		settle();
		assertTrue(showsDigit(page(activity, "Beijing").findViewById(WeatherIds.cardUnitsIcon), "weather_home_symbol_", 2));
	}
}

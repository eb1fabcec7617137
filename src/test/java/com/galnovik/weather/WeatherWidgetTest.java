package com.galnovik.weather;

import static com.galnovik.ProcessTestRunner.waitUntil;
import static com.galnovik.weather.WeatherTesting.BEIJING;
import static com.galnovik.weather.WeatherTesting.SHANGHAI;
import static com.galnovik.weather.WeatherTesting.context;
import static com.galnovik.weather.WeatherTesting.saveCities;
import static com.galnovik.weather.WeatherTesting.settle;
import static com.galnovik.weather.WeatherTesting.shows;
import static com.galnovik.weather.WeatherTesting.showsDigit;
import static com.galnovik.weather.WeatherTesting.startHome;
import static com.galnovik.weather.WeatherTesting.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.galnovik.ProcessTestRunner;
import com.galnovik.launcher.Launcher;
import com.galnovik.weather.activity.SndaWeatherActivity;
import com.galnovik.weather.storage.CityPreferences;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;

@RunWith(ProcessTestRunner.class)
public class WeatherWidgetTest {
	@Rule
	public final TestRule server = WeatherTesting.server();

	private static String text(Launcher launcher, int id) {
		return ((TextView) launcher.findViewById(id)).getText().toString();
	}

	/** Makes the last update an hour and a minute old. */
	private static void ageWeather() {
		CityPreferences.setLastUpdateTime(context(), System.currentTimeMillis() - Duration.ofMinutes(61).toMillis());
	}

	@Test
	public void showsTimeAndTheCurrentCitysWeather() throws Exception {
		Settings.System.putString(context().getContentResolver(), Settings.System.TIME_12_24, "24");
		saveCities(BEIJING, SHANGHAI);
		Launcher launcher = startHome();
		waitUntil(() -> text(launcher, WeatherIds.TEMPERATURE_TEXT).equals("-3° / 5°"));
		assertEquals("Beijing", text(launcher, WeatherIds.CITY_TEXT));
		assertTrue(shows(((ImageView) launcher.findViewById(WeatherIds.WEATHER_ICON)).getDrawable(), WeatherDrawables.SUNNY));

		Time now = new Time();
		now.setToNow();
		assertTrue(showsDigit(launcher.findViewById(WeatherIds.TIME_HOUR_TENS), "weather_widget_ic_time_", now.hour / 10));
		assertTrue(showsDigit(launcher.findViewById(WeatherIds.TIME_HOUR_ONES), "weather_widget_ic_time_", now.hour % 10));
		assertEquals("", text(launcher, WeatherIds.AMPM_TEXT));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		now.setToNow();
		context().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		settle();
		assertTrue(showsDigit(launcher.findViewById(WeatherIds.TIME_MINUTE_TENS), "weather_widget_ic_time_", now.minute / 10));
		assertTrue(showsDigit(launcher.findViewById(WeatherIds.TIME_MINUTE_ONES), "weather_widget_ic_time_", now.minute % 10));

		// a tap opens the weather screen
		launcher.findViewById(WeatherIds.TEMPERATURE_TEXT).performClick();
		assertEquals(SndaWeatherActivity.class.getName(),
				shadowOf(context()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void twelveHourClockShowsTheHourWithAmOrPm() throws Exception {
		Settings.System.putString(context().getContentResolver(), Settings.System.TIME_12_24, "12");
		Launcher launcher = startHome();
		Time now = new Time();
		now.setToNow();
		int hour = now.hour % 12 == 0 ? 12 : now.hour % 12;
		assertEquals(now.hour < 12 ? "AM" : "PM", text(launcher, WeatherIds.AMPM_TEXT));
		assertTrue(showsDigit(launcher.findViewById(WeatherIds.TIME_HOUR_TENS), "weather_widget_ic_time_", hour / 10));
		assertTrue(showsDigit(launcher.findViewById(WeatherIds.TIME_HOUR_ONES), "weather_widget_ic_time_", hour % 10));
	}

	@Test
	public void refetchesOnScreenOnAndDateUpdateOnlyWhenOlderThanAnHour() throws Exception {
		saveCities(BEIJING);
		Launcher launcher = startHome();
		waitUntil(() -> text(launcher, WeatherIds.TEMPERATURE_TEXT).equals("-3° / 5°"));
		write("forecasts.txt", "2151330\t-8\t2025-12-16\t-10/-1/Snow\t-9/0/Snow\n");

		context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		settle();
		assertEquals("-3° / 5°", text(launcher, WeatherIds.TEMPERATURE_TEXT));

		ageWeather();
		context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		waitUntil(() -> text(launcher, WeatherIds.TEMPERATURE_TEXT).equals("-10° / -1°"));
		assertTrue(shows(((ImageView) launcher.findViewById(WeatherIds.WEATHER_ICON)).getDrawable(), WeatherDrawables.SNOW));

		write("forecasts.txt", "2151330\t20\t2025-12-16\t15/25/Thunderstorms\n");
		ageWeather();
		context().sendBroadcast(new Intent("com.snda.launcher.intent.action.DATE_UPDATE"));
		waitUntil(() -> text(launcher, WeatherIds.TEMPERATURE_TEXT).equals("15° / 25°"));
	}

	@Test
	public void locatesTheCityAndMakesItCurrent() throws Exception {
		LocationClient.setLocation(new BDLocation(161, 39.93, 116.45, "北京市", "朝阳区"));
		Launcher launcher = startHome();
		waitUntil(() -> text(launcher, WeatherIds.TEMPERATURE_TEXT).equals("-3° / 5°"));
		assertEquals("Beijing", text(launcher, WeatherIds.CITY_TEXT));
		assertEquals(View.VISIBLE, launcher.findViewById(WeatherIds.LOCATION_ICON).getVisibility());
		assertEquals(BEIJING, CityPreferences.getCurrentCity(context()));
		assertEquals(BEIJING, CityPreferences.getSelectedCity(context()));
	}

	@Test
	public void aLocatedCitysNameGoesToTheFrontWithItsId() throws Exception {
		CityPreferences.saveCityIds(context(), Arrays.asList(SHANGHAI));
		CityPreferences.saveCityNames(context(), Arrays.asList("Shanghai"));
		LocationClient.setLocation(new BDLocation(161, 39.93, 116.45, "北京市", "朝阳区"));
		startHome();
		waitUntil(() -> BEIJING.equals(CityPreferences.getSelectedCity(context())));
		assertEquals(Arrays.asList(BEIJING, SHANGHAI), CityPreferences.getCityIds(context()));
		assertEquals(Arrays.asList("Beijing", "Shanghai"), CityPreferences.getCityNames(context()));
	}

	@Test
	public void aPlaceWithoutCityKeepsTheCurrentCity() throws Exception {
		write("forecasts.txt", "");
		saveCities(SHANGHAI);
		LocationClient.setLocation(new BDLocation(161, 0.5, -30.0, null, null));
		Launcher launcher = startHome();
		settle();
		assertEquals(SHANGHAI, CityPreferences.getCurrentCity(context()));
		assertEquals("", CityPreferences.getSelectedCity(context()));
		assertEquals(View.VISIBLE, launcher.findViewById(WeatherIds.MESSAGE_TEXT).getVisibility());
	}

	@Test
	public void withoutNetworkKeepsShowingTheCachedWeather() throws Exception {
		saveCities(BEIJING);
		Launcher launcher = startHome();
		waitUntil(() -> text(launcher, WeatherIds.TEMPERATURE_TEXT).equals("-3° / 5°"));
		WeatherTesting.stopServer();
		shadowOf((ConnectivityManager) context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

		ageWeather();
		context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		settle();
		assertEquals("-3° / 5°", text(launcher, WeatherIds.TEMPERATURE_TEXT));
		assertEquals("Beijing", text(launcher, WeatherIds.CITY_TEXT));
	}
}

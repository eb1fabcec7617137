package com.galnovik.weather;

import static com.galnovik.ProcessTestRunner.waitUntil;
import static com.galnovik.weather.WeatherTesting.BEIJING;
import static com.galnovik.weather.WeatherTesting.NANJING;
import static com.galnovik.weather.WeatherTesting.SHANGHAI;
import static com.galnovik.weather.WeatherTesting.context;
import static com.galnovik.weather.WeatherTesting.saveCities;
import static com.galnovik.weather.WeatherTesting.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.galnovik.ProcessTestRunner;
import com.galnovik.weather.activity.CitySelected;
import com.galnovik.weather.activity.SndaWeatherActivity;
import com.galnovik.weather.entity.City;
import com.galnovik.weather.storage.CityPreferences;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(ProcessTestRunner.class)
public class CityPickerTest {
	private SndaWeatherActivity weather;

	@Rule
	public final TestRule server = WeatherTesting.server();

	/** Opens the picker from the weather screen's "Cities" action. */
	private CitySelected open() {
		weather = WeatherScreenTest.open();
		weather.findViewById(WeatherIds.headerAction).performClick();
		Intent intent = shadowOf(weather).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(CitySelected.class, intent).setup().get();
	}

	private static void click(AbsListView list, int position) {
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	/** Types the keyword into the search box and taps search; gives the result list. */
	private static ListView search(CitySelected picker, String keyword) {
		((EditText) picker.findViewById(WeatherIds.searchInput)).setText(keyword);
		picker.findViewById(WeatherIds.searchButton).performClick();
		return (ListView) picker.findViewById(WeatherIds.searchResults);
	}

	private static void hotCity(CitySelected picker, int position) {
		click((AbsListView) picker.findViewById(WeatherIds.hotCities), position);
	}

	/** With the location stand-in at the place, taps the first hot city, which locates the phone. */
	private CitySelected locate(BDLocation place) throws Exception {
		LocationClient.setLocation(place);
		CitySelected picker = open();
		hotCity(picker, 0);
		settle();
		return picker;
	}

	@Test
	public void addsACityFoundBySearch() throws Exception {
		saveCities(BEIJING);
		CitySelected picker = open();
		ListView results = search(picker, "New York");
		assertTrue(((City) results.getItemAtPosition(0)).getCityName().endsWith("：New York"));
		waitUntil(() -> "2459115".equals(((City) results.getItemAtPosition(0)).getCityCode()));
		settle();
		assertEquals(" New York, United States", ((City) results.getItemAtPosition(0)).getAlias());
		click(results, 0);

		assertEquals(Arrays.asList(BEIJING, "2459115"), CityPreferences.getCityIds(context()));
		assertEquals(Arrays.asList("New York"), CityPreferences.getCityNames(context()));
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		shadowOf(weather).receiveResult(new Intent(weather, CitySelected.class), Activity.RESULT_OK, null);
		assertEquals(2, ((ViewPager) weather.findViewById(WeatherIds.pager)).getAdapter().getCount());
	}

	@Test
	public void aSavedCityIsNotAddedAgain() throws Exception {
		saveCities(BEIJING);
		CitySelected picker = open();
		ListView results = search(picker, "Beijing");
		waitUntil(() -> BEIJING.equals(((City) results.getItemAtPosition(0)).getCityCode()));
		settle();
		click(results, 0);
		assertEquals(context().getString(StringRes.city_already_added), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(BEIJING), CityPreferences.getCityIds(context()));
		assertFalse(picker.isFinishing());
	}

	@Test
	public void addsAHotCityFromTheCityDatabase() throws Exception {
		saveCities(BEIJING);
		CitySelected picker = open();
		hotCity(picker, 5);
		assertEquals(Arrays.asList(BEIJING, NANJING), CityPreferences.getCityIds(context()));
		assertEquals(Arrays.asList("南京"), CityPreferences.getCityNames(context()));
		assertEquals(BEIJING, CityPreferences.getCurrentCity(context()));
		assertTrue(picker.isFinishing());

		picker = open();
		hotCity(picker, 5);
		assertEquals("该城市已添加", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());
	}

	@Test
	public void makesASavedCityCurrentAndTheChoicePersists() throws Exception {
		saveCities(BEIJING, SHANGHAI);
		CitySelected picker = open();
		ListView saved = (ListView) picker.findViewById(WeatherIds.savedCities);
		saved.getChildAt(1).findViewById(WeatherIds.itemDeleteLayout).performClick();
		assertEquals(SHANGHAI, CityPreferences.getCurrentCity(context()));
		assertEquals("com.snda.launcher.intent.action.DATE_UPDATE",
				shadowOf(context()).getBroadcastIntents().get(shadowOf(context()).getBroadcastIntents().size() - 1).getAction());

		picker.finish();
		saved = (ListView) open().findViewById(WeatherIds.savedCities);
		assertEquals(View.GONE, saved.getChildAt(0).findViewById(WeatherIds.itemCurrentLabel).getVisibility());
		assertEquals(View.VISIBLE, saved.getChildAt(1).findViewById(WeatherIds.itemCurrentLabel).getVisibility());
	}

	@Test
	public void locatesTheCityThroughTheCityDatabase() throws Exception {
		CitySelected picker = locate(new BDLocation(161, 39.96, 116.30, "北京市", "海淀区"));
		assertEquals(BEIJING, CityPreferences.getSelectedCity(context()));
		assertEquals(BEIJING, CityPreferences.getCurrentCity(context()));
		assertEquals(Arrays.asList(BEIJING), CityPreferences.getCityIds(context()));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void aLocatedCityMissingFromTheCityDatabaseIsNotSaved() throws Exception {
		CitySelected picker = locate(new BDLocation(161, 29.65, 91.13, "拉萨市", "城关区"));
		assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
		assertEquals("", CityPreferences.getSelectedCity(context()));
		assertFalse(picker.isFinishing());
	}

	@Test
	public void withoutNetworkSearchAndLocateSaySo() throws Exception {
		CitySelected picker = open();
		shadowOf((ConnectivityManager) context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		search(picker, "Beijing");
		assertEquals(context().getString(StringRes.search_no_network), ShadowToast.getTextOfLatestToast());
		hotCity(picker, 0);
		assertEquals("当前无网络，无法进行定位", ShadowToast.getTextOfLatestToast());
	}
}

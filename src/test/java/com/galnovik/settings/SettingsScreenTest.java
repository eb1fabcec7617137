package com.galnovik.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ImageSpan;

import bluefay.preference.CheckBoxPreference;
import bluefay.preference.ValuePreference;

import com.bluefay.preference.PSPreferenceFragment;
import com.galnovik.ProcessTestRunner;
import com.galnovik.settings.ui.MainActivity;
import com.galnovik.settings.ui.SettingsFragment;
import com.galnovik.upgrade.UpgradeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(ProcessTestRunner.class)
public class SettingsScreenTest {

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Opens the screen as the launcher's menu does: geak.intent.action.SETTINGS_MAIN in the suite's package. */
	private static PSPreferenceFragment openSettings() {
		Intent intent = new Intent("geak.intent.action.SETTINGS_MAIN").setPackage(context().getPackageName());
		assertEquals(MainActivity.class.getName(),
				context().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		return (PSPreferenceFragment) activity.getFragmentManager().findFragmentByTag(SettingsFragment.class.getName());
	}

	@Test
	public void theUpgradeEntryCarriesTheNewBadgeWhenAnUpgradeIsKnown() {
		assertEquals("Check for a new version", openSettings().findPreference("pref_upgrade").getSummary().toString());

		UpgradeManager.setHasUpgrade(true);
		CharSequence summary = openSettings().findPreference("pref_upgrade").getSummary();
		assertEquals("Check for a new version   [new]", summary.toString());
		ImageSpan[] badges = ((Spanned) summary).getSpans(0, summary.length(), ImageSpan.class);
		assertEquals(1, badges.length);
		assertEquals(summary.length() - 5, ((Spanned) summary).getSpanStart(badges[0]));
	}

	@Test
	public void theWifiEntryShowsTheNetworksNameOrItsState() {
		WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("Home");
		shadowOf(wifi).setConnectionInfo(info);
		assertEquals("Home", ((ValuePreference) openSettings().findPreference("pref_settings_wifi_network")).getValue());

		shadowOf(info).setSSID(WifiManager.UNKNOWN_SSID);
		assertEquals("Not connected",
				((ValuePreference) openSettings().findPreference("pref_settings_wifi_network")).getValue().toString());

		wifi.setWifiEnabled(false);
		assertEquals("Off", ((ValuePreference) openSettings().findPreference("pref_settings_wifi_network")).getValue().toString());
	}

	@Test
	public void theMobileDataSwitchNeedsASimAndCannotReachTheHiddenSwitch() {
		TelephonyManager phone = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertFalse(openSettings().findPreference("pref_settings_mobile_network").isEnabled());

		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(phone).setDataEnabled(true);
		CheckBoxPreference data = (CheckBoxPreference) openSettings().findPreference("pref_settings_mobile_network");
		assertTrue(data.isEnabled() && data.isChecked());
		data.performClick();
		// ConnectivityManager.setMobileDataEnabled is gone from the platform, so data and the switch stay on.
		assertTrue(data.isChecked());
		assertTrue(phone.isDataEnabled());
	}
}

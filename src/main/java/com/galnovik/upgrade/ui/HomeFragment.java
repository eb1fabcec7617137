/*
 * Shows the app's upgrade screen. On creation it builds the preference list and hides the upgrade
 * button. When a network is up, it posts this device's details to an upgrade server through a
 * VersionCheckTask. Every outcome, including the local failures found before any request is made,
 * goes to one UpgradeResultListener, which fills in the summary and re-adds the button when an
 * update exists. A tap on the button then reads the stored UpdateInfo and either opens the store
 * page or starts a download of the new package.
 */
package com.galnovik.upgrade.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;

import bluefay.preference.ButtonPreference;
import bluefay.preference.Preference;
import bluefay.preference.PreferenceScreen;

import com.bluefay.app.AppContext;
import com.bluefay.common.Log2;
import com.bluefay.preference.PSPreferenceFragment;
import com.bluefay.util.AndroidUtils;
import com.bluefay.util.Callback;
import com.bluefay.util.NetworkUtils;
import com.bluefay.util.PackageUtils;
import com.galnovik.settings.SettingsApp;
import com.galnovik.settings.SummaryIds;
import com.galnovik.settings.XmlIds;
import com.galnovik.upgrade.UpgradeManager;
import com.galnovik.upgrade.VersionCheckTask;
import com.galnovik.upgrade.model.UpdateInfo;

import java.io.File;

public class HomeFragment extends PSPreferenceFragment {

	AppUpgradePreference appInfoPreference;
	Preference upgradeInfoPreference;
	ButtonPreference upgradeButton;
	/**
	 * Set by UpgradeResultListener on a successful check and null until then, which the click
	 * handler checks before using it.
	 */
	UpdateInfo upgradeResponse;
	
	/**
	 * Shared by the network task and the early-failure paths in onCreate, so every result reaches
	 * the screen the same way.
	 */
	private Callback resultListener = new UpgradeResultListener(this);

	// additional overridable methods for handling preference trees
	@Override
	public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		// Only the upgrade button is handled, but every click, handled or not, returns true.
		if (preference == upgradeButton) {

			if (upgradeResponse == null) {
				Log2.error("mUpgradeResponse is null");
			} else if (upgradeResponse.path == null) {
				Log2.error("mUpgradeResponse.mPath is null");
			} else {
				String upgradeUrl = null;
				if (upgradeResponse.path.startsWith("market://")) {
					// check GooglePlay
					if (PackageUtils.isInstalled(mContext, "com.android.vending")) {
						// The details URI is built from this app's own package name, not from the
						// server's path.
						Uri uri = Uri
								.parse("market://details?id=" + mContext.getPackageName());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.setPackage("com.android.vending");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						AndroidUtils.startActivity(mContext, intent);

						return true;
					} else {
						upgradeUrl = "http://get.download.example/redirect/get_os/";
					}
				} else if (upgradeResponse.path.startsWith("https://") || upgradeResponse.path.startsWith("http://")) {
					// http and https paths are downloaded as given; any other scheme leaves
					// upgradeUrl null and is only logged.
					upgradeUrl = upgradeResponse.path;
				}

				if (upgradeUrl != null) {
					File dir = Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					// Checked again because mkdirs can fail, for example when external storage is
					// not mounted.
					if (!dir.exists()) {
						AndroidUtils.showToast(SummaryIds.noDownloadDir);
					} else {
						// For version 2.1 the file is named geakos-2.1.apk.
						String filename = String.format("geakos-%s.apk", upgradeResponse.version);
						SettingsApp.getUpgradeManager().startDownload(Uri.parse(upgradeUrl), filename);
					}
				} else {
					Log2.error("mUpgradeResponse.mPath is invalid:" + upgradeResponse.path);
				}
			}
		}

		return true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(XmlIds.upgrade);
		
        appInfoPreference = (AppUpgradePreference) findPreference("pref_app_info");
        appInfoPreference.setUnselectable();
        upgradeInfoPreference = findPreference("pref_upgrade_info");
        upgradeInfoPreference.setSummaryResource(SummaryIds.checking);
        upgradeInfoPreference.setUnselectable();
        upgradeButton = (ButtonPreference) findPreference("pref_upgrade");
        upgradeButton.setButtonType(1);
        // Hidden until the listener reports an available update and adds it back.
        removePreference(upgradeButton);

		boolean isNetworkConnected = NetworkUtils.isNetworkConnected(AppContext.getContext());
		int networkType = NetworkUtils.getNetworkType(AppContext.getContext());
		Log2.debug("isNetworkConnected:%s network_type:%s", isNetworkConnected, networkType);
		// A connected state with network type -1 is treated as offline, which gives result code 11
		// and the no-network summary.
		if (isNetworkConnected && networkType != -1) {
	        int versionCode = AppContext.getVersionCode();
	        
	        Bundle meta = AndroidUtils.getMetaData(AppContext.getContext());
	        if (meta == null) {
	        	Log2.error("meta is null");
	        	// Code 0 falls into the listener's default branch, so the summary stays at the
	        	// checking text.
	        	resultListener.onResult(0, null, null);
	        } else {
	        	String channel = meta.getString("UMENG_CHANNEL");
	        	if (channel != null && channel.length() != 0) {
	        		String device_info = UpgradeManager.buildDeviceInfo(AppContext.getContext(), versionCode, channel, networkType);
	        		if (device_info == null) {
	        			Log2.error("device_info id is null, can't update");
	        			resultListener.onResult(0, null, null);
	        		} else {
	        			String serverUrl = "https://app.upgrade.example/root/AdminSoftAction?method=version_verify_db";

	        			String jsonToPost = "json=" + device_info;
	        			VersionCheckTask task = new VersionCheckTask(resultListener);
	        			// Runs on the shared thread pool; the response reaches resultListener,
	        			// which ignores it if the fragment has been detached in the meantime.
	        			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { serverUrl, jsonToPost });
	        		}
	        	} else {
	        		Log2.error("channel name is null");
	        		resultListener.onResult(0, null, null);
	        	}
	        }
		} else {
			resultListener.onResult(11, null, null);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}

// Stand-in for the bluefay framework's Android helper (outside library, not served by any registry): request digest, device id, meta-data, preferences, toast, activity start.
package com.bluefay.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AndroidUtils {
	/** The MD5 of the UTF-8 text, in lower-case hex. */
	public static String digest(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : hash)
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The device's id (Settings.Secure.ANDROID_ID). */
	public static String getDeviceSn(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static Bundle getMetaData(Context context) {
		return AppUtils.getMetaData(context);
	}

	/** A string of the app's default shared preferences. */
	public static String getStringPref(Context context, String key, String def) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, def);
	}

	public static void showToast(int resId) {
		AppHelper.showToast(resId);
	}

	public static boolean startActivity(Context context, Intent intent) {
		return AppHelper.startActivitySafely(context, intent);
	}
}

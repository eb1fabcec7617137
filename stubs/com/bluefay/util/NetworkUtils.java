// Stand-in for the bluefay framework's connectivity helper (outside library, not served by any registry); the other "is connected" names call it.
package com.bluefay.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {
	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/** ConnectivityManager.TYPE_* of the connected network, -1 when there is none. */
	public static int getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() ? info.getType() : -1;
	}

	/** Whether mobile data is switched on (false when it cannot be read). */
	public static boolean isMobileDataEnabled(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return tm != null && tm.isDataEnabled();
		} catch (SecurityException e) {
			return false;
		}
	}
}

// Stand-in for the bluefay framework's connectivity helper (outside library, not served by any registry); the other "is connected" names call it.
package com.bluefay.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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
}

package com.galnovik.weather.util;

import android.content.Context;

public final class NetworkUtils {
	/**
	 * True when a network is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		return com.bluefay.util.NetworkUtils.isNetworkConnected(context);
	}
}

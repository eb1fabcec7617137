package com.galnovik.news.util;

import android.content.Context;
import android.net.ConnectivityManager;

import com.bluefay.util.NetworkUtils;

/**
 * Network state for the news tasks and the news image loader.
 */
public final class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        return NetworkUtils.getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
    }
}

// Stand-in for the bluefay framework's connectivity helper under its common name (outside library, not served by any registry).
package com.bluefay.common;

import android.content.Context;

public class NetworkUtils {
	public static boolean isConnected(Context context) {
		return com.bluefay.util.NetworkUtils.isNetworkConnected(context);
	}
}

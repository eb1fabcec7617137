// Stand-in for the bluefay framework's network helper under its android name (outside library, not served by any registry): connectivity and request signatures.
package com.bluefay.android;

import android.content.Context;

public class NetUtils {
	public static boolean isConnected(Context context) {
		return com.bluefay.util.NetworkUtils.isNetworkConnected(context);
	}

	/** The request signature of text: its MD5 in lower-case hex. */
	public static String sign(String text) {
		return com.bluefay.util.AndroidUtils.digest(text);
	}
}

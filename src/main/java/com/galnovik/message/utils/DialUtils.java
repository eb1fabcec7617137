package com.galnovik.message.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨号
 */
public final class DialUtils {
	private DialUtils() {
	}

	/** Opens the dialer with the number. */
	public static void dial(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		com.bluefay.a.g.a(context, intent);
	}
}

package com.galnovik.message.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The binding of this device to the push service, kept in the preferences "message_push".
 */
public final class PushBindState {
	private static final String PREFS = "message_push";
	private static final String KEY_USER_ID = "user_id";

	private PushBindState() {
	}

	private static SharedPreferences prefs() {
		return com.bluefay.e.a_2.a().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** True once the push service has given this device a binding. */
	public static boolean isEnabled() {
		return prefs().getString(KEY_USER_ID, null) != null;
	}
}

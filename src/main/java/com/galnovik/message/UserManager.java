package com.galnovik.message;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The addresses that take online messages, kept in the preferences "message_users".
 */
public final class UserManager {
	private final SharedPreferences prefs;

	UserManager(Context context) {
		prefs = context.getSharedPreferences("message_users", Context.MODE_PRIVATE);
	}

	public boolean isUser(String address) {
		return address != null && prefs.getBoolean(address, false);
	}

	/** The server refused online messages to this address: they go as SMS from now on. */
	public void forbidUser(String address) {
		prefs.edit().remove(address).apply();
	}
}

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

	/** The address takes online messages (an account of the message server); null is ignored. */
	public void addUser(String address) {
		if (address != null) {
			prefs.edit().putBoolean(address, true).apply();
		}
	}

	/** The server refused online messages to this address: they go as SMS from now on. */
	public void forbidUser(String address) {
		prefs.edit().remove(address).apply();
	}
}

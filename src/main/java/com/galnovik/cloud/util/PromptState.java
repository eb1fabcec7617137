package com.galnovik.cloud.util;

import android.content.Context;

/**
 * Whether the user has confirmed the data-use prompt of the message and picture backups.
 */
public final class PromptState {
	private static final String PREFS = "cloud";
	private static final String KEY = "prompted";

	public static boolean shouldPrompt(Context context) {
		return !context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY, false);
	}

	public static void setPrompted(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY, true).commit();
	}
}

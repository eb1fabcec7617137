// Stand-in for the bluefay framework's logger (outside library, not served by any registry); the other logger names extend or call it.
package com.bluefay.log;

import android.util.Log;

public class Log2 {
	static final String TAG = "bluefay";

	static String format(String msg, Object... args) {
		return args == null || args.length == 0 ? String.valueOf(msg) : String.format(msg, args);
	}

	public static void debug(String msg, Object... args) {
		Log.d(TAG, format(msg, args));
	}

	public static void debug(String msg, Throwable t) {
		Log.d(TAG, String.valueOf(msg), t);
	}

	public static void debug(Throwable t) {
		Log.d(TAG, String.valueOf(t), t);
	}

	public static void d(String msg, Object... args) {
		debug(msg, args);
	}

	public static void debugFormat(String msg, Object... args) {
		debug(msg, args);
	}

	public static void log(String msg, Object... args) {
		debug(msg, args);
	}

	public static void debugf(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void info(String msg, Object... args) {
		Log.i(TAG, format(msg, args));
	}

	public static void warn(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void error(Throwable t) {
		Log.e(TAG, String.valueOf(t), t);
	}

	public static void error(String msg, Throwable t) {
		Log.e(TAG, String.valueOf(msg), t);
	}

	public static void exception(Throwable t) {
		error(t);
	}

	public static void logException(Throwable t) {
		error(t);
	}
}

// Stand-in for the bluefay framework's obfuscated UI/app helpers (outside library, not served by any registry): safe activity start, toast, dp, inflate, bitmap save, a small key/value store, reflection.
package com.bluefay.a;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bluefay.util.AppHelper;
import com.bluefay.util.Log2;

public class g {
	private static final String STORE = "bluefay_store";

	/** Starts the activity; a failure is logged and gives false. */
	public static boolean a(Context context, Intent intent) {
		return AppHelper.startActivitySafely(context, intent);
	}

	public static void a(int resId) {
		AppHelper.showToast(resId);
	}

	/** dp to pixels. */
	public static int a(Context context, float dp) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()) + 0.5f);
	}

	public static View a(Context context, int layout) {
		return LayoutInflater.from(context).inflate(layout, null);
	}

	/** Inflates with parent's layout params, not attached to it. */
	public static View a(Context context, int layout, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(layout, parent, false);
	}

	/** Saves the bitmap to path (a "file://" prefix allowed). */
	public static boolean a(Bitmap bitmap, String path) {
		return AppHelper.saveBitmap(bitmap, path);
	}

	private static SharedPreferences store(Context context) {
		return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
	}

	public static String a(Context context, String key, String def) {
		return store(context).getString(key, def);
	}

	public static void b(Context context, String key, String value) {
		store(context).edit().putString(key, value).apply();
	}

	public static void c(Context context, String key) {
		store(context).edit().remove(key).apply();
	}

	public static boolean d(Context context, String key) {
		return store(context).contains(key);
	}

	/** The static field of the named class, null when it cannot be read. */
	public static Object a(String className, String field) {
		try {
			java.lang.reflect.Field f = Class.forName(className).getDeclaredField(field);
			f.setAccessible(true);
			return f.get(null);
		} catch (Exception e) {
			Log2.error(className + "." + field + ": " + e);
			return null;
		}
	}

	/** The result of the named static method taking a Context, null when it cannot be called. */
	public static Object a(String className, String method, Context arg) {
		try {
			java.lang.reflect.Method m = Class.forName(className).getDeclaredMethod(method, Context.class);
			m.setAccessible(true);
			return m.invoke(null, arg);
		} catch (Exception e) {
			Log2.error(className + "." + method + ": " + e);
			return null;
		}
	}
}

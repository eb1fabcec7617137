// Stand-in for the bluefay framework's UI helper (outside library, not served by any registry): toasts, safe activity start, bitmap save, version text.
package com.bluefay.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.bluefay.app.AppContext;
import com.bluefay.app.AppUtils;

import java.io.FileOutputStream;
import java.io.IOException;

public class AppHelper {
	public static void showToast(int resId) {
		Toast.makeText(AppContext.getContext(), resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(String text) {
		Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
	}

	/** Starts the activity; a launch failure is logged and gives false instead of an exception. */
	public static boolean startActivitySafely(Context context, Intent intent) {
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException | SecurityException e) {
			Log2.error("Unable to start " + intent + ": " + e);
			return false;
		}
	}

	/** Writes the bitmap to path (JPEG for .jpg/.jpeg, else PNG). */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		if (path.startsWith("file://"))
			path = path.substring(7);
		String lower = path.toLowerCase();
		Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
				? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
		try (FileOutputStream out = new FileOutputStream(path)) {
			return bitmap.compress(format, 90, out);
		} catch (IOException e) {
			Log2.error(e);
			return false;
		}
	}

	public static String getVersionInfo(Context context) {
		return AppUtils.getBuildVersion(context) + "(" + AppContext.getVersionCode() + ")";
	}
}

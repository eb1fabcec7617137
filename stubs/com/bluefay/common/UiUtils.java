// Stand-in for the bluefay framework's UI helper under its common name (outside library, not served by any registry).
package com.bluefay.common;

import android.content.Context;

public class UiUtils {
	public static void showToast(int resId) {
		com.bluefay.a.g.a(resId);
	}

	public static int dpToPx(Context context, float dp) {
		return com.bluefay.a.g.a(context, dp);
	}
}

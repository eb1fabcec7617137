// Stand-in for the bluefay framework's UI helper under its core name (outside library, not served by any registry).
package com.bluefay.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class UiUtils {
	/** Inflates with parent's layout params, not attached to it. */
	public static View inflate(Context context, int layout, ViewGroup parent) {
		return com.bluefay.a.g.a(context, layout, parent);
	}

	public static void showToast(int resId) {
		com.bluefay.util.AppHelper.showToast(resId);
	}
}

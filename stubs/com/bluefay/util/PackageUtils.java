// Stand-in for the bluefay framework's package utilities (outside library, not served by any registry).
package com.bluefay.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bluefay.app.AppHelper;

public class PackageUtils {
	public static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isSystemApp(Context context, String packageName) {
		try {
			return AppHelper.isSystemApp(context.getPackageManager().getApplicationInfo(packageName, 0));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}

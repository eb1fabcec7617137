// Stand-in for the bluefay framework's app utilities (outside library, not served by any registry).
package com.bluefay.app;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {
	/** The app's version name, null when it cannot be read. */
	public static String getBuildVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}

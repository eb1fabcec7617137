// Stand-in for the bluefay framework's app helper (outside library, not served by any registry).
package com.bluefay.app;

import android.content.pm.ApplicationInfo;

public class AppHelper {
	public static boolean isSystemApp(ApplicationInfo info) {
		return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}
}

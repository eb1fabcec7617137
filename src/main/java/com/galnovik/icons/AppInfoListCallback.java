/*
 * Receives the result of an app info fetch and, on status 1, starts an icon download for each
 * returned AppInfo into the IconManager's icon directory.
 */
package com.galnovik.icons;

import com.bluefay.common.Callback;

import java.util.List;

final class AppInfoListCallback implements Callback {
	final IconManager iconManager;

	AppInfoListCallback(IconManager iconManager) {

		this.iconManager = iconManager;
	}

	@Override
	public final void onResult(int result, String extra, Object info) {
		// Any other status, including 10 for no network, is ignored.
		if (1 == result) {
			List list = (List) info;
			String iconPath = iconManager.iconDir.getAbsolutePath();
			for (AppInfo appInfo : (List<AppInfo>) list) {
				iconManager.downloadIcon(appInfo, iconPath);
			}
		}
	}
}

/*
 * Turns upgrade-check result codes into what the upgrade screen shows, writing straight into the
 * fragment's fields and preferences.
 */
package com.galnovik.upgrade.ui;

import com.bluefay.common.Log2;
import com.bluefay.util.Callback;
import com.galnovik.settings.SummaryIds;
import com.galnovik.upgrade.UpgradeManager;
import com.galnovik.upgrade.model.UpdateInfo;

final class UpgradeResultListener implements Callback {
	
	final HomeFragment fragment;

	UpgradeResultListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResult(int code, String message, Object result) {
		// Results arrive asynchronously and may come after the fragment is detached, when its
		// preferences must not be touched.
		if (!fragment.isAdded()) {
			// Fragment is not attached
			return;
		}
		
		switch (code) {
			case 1:
				// For code 1 the result must be a non-null UpdateInfo; it is kept on the fragment
				// so the upgrade button can use its path and version.
				UpdateInfo updateInfo = (UpdateInfo) result;
				fragment.upgradeResponse = updateInfo;
				
				if (updateInfo.hasUpdate) {
					UpgradeManager.setHasUpgrade(true);
					Log2.debug("updateInfo targetsize:" + updateInfo.targetSize);
					Log2.debug("updateInfo size:" + updateInfo.size);
					Log2.debug("updateInfo version:" + updateInfo.version);
					Log2.debug("updateInfo md5:" + updateInfo.md5);
					Log2.debug("updateInfo delta:" + updateInfo.delta);
					Log2.debug("updateInfo path:" + updateInfo.path);
					Log2.debug("updateInfo origin:" + updateInfo.origin);

					fragment.upgradeInfoPreference.setSummary(updateInfo.versionText);
					fragment.appInfoPreference.setSizes(updateInfo.targetSize, updateInfo.size);
                    fragment.addPreference(fragment.upgradeButton);
				} else {
					UpgradeManager.setHasUpgrade(false);
					Log2.debug("has no update");
					fragment.upgradeInfoPreference.setSummaryResource(SummaryIds.noUpdate);
				}
				break;
			// Three different codes all show the same time-out summary.
			case 10:
			case 30:
			case 13:
				Log2.debug("time out");
				fragment.upgradeInfoPreference.setSummaryResource(SummaryIds.timeOut);
				break;
			case 11:
				Log2.debug("none wifi");
				fragment.upgradeInfoPreference.setSummaryResource(SummaryIds.noNetwork);
				break;
			// Any other code, such as the 0 sent for local failures, leaves the summary unchanged.
			default:
				break;
		}
	}

}

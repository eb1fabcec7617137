/*
 * Receives the outcome of an upgrade check and persists whether an update exists and when the last
 * completed check happened. Code 1 carries an UpdateInfo; codes 11 and 13 are only logged, and any
 * other code is ignored.
 */
package com.galnovik.upgrade;

import com.bluefay.core.Log2;
import com.bluefay.util.AppUtils;
import com.bluefay.util.Callback;
import com.galnovik.upgrade.model.UpdateInfo;

final class UpdateCallback implements Callback {

    UpdateCallback(UpgradeManager manager) {
        this.manager = manager;
    }

    final UpgradeManager manager;

    @Override
    public final void run(int enCode, String enMessage, Object object) {
        switch (enCode) {
            case 11:
                Log2.debug("none wifi");
                break;
            case 13:
                Log2.debug("time out");
                break;
            case 1:
                // Code 1 requires a non-null UpdateInfo in object, since hasUpdate is read right
                // away.
                UpdateInfo updateInfo = (UpdateInfo) object;
                if (updateInfo.hasUpdate) {
                    // setHasUpgrade both stores the flag read by SettingsFragment and notifies
                    // listening activities.
                    UpgradeManager.setHasUpgrade(true);
                    Log2.debug("updateInfo targetsize:" + updateInfo.targetSize);
                    Log2.debug("updateInfo size:" + updateInfo.size);
                    Log2.debug("updateInfo version:" + updateInfo.version);
                    Log2.debug("updateInfo md5:" + updateInfo.md5);
                    Log2.debug("updateInfo delta:" + updateInfo.delta);
                    Log2.debug("updateInfo path:" + updateInfo.path);
                    Log2.debug("updateInfo origin:" + updateInfo.origin);
                } else {
                    UpgradeManager.setHasUpgrade(false);
                    Log2.debug("has no update");
                }
                // Only code 1 stamps the time, so after failures or the no-network code
                // UpgradeManager's daily gate stays open and the next request checks again.
                AppUtils.putLong(manager.context, "upgrade_timestamp", System.currentTimeMillis());
                break;

            default:
                break;
        }
    }

}

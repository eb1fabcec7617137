/*
 * Broadcast receiver that UpgradeManager registers for download completion; it passes only the
 * manager's own download to checkDownload and logs every other id.
 */
package com.galnovik.upgrade;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bluefay.core.Log2;

final class DownloadCompleteReceiver extends BroadcastReceiver {

    final UpgradeManager manager;

    DownloadCompleteReceiver(UpgradeManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0, the same value UpgradeManager uses for having no active
        // download.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        Log2.debug("EXTRA_DOWNLOAD_ID:" + id);
        if (manager.downloadId == id) {
            manager.checkDownload();
        } else {
            Log2.warn("not upgrade id EXTRA_DOWNLOAD_ID:" + id);
        }
    }
}

/*
 * Keeps the app list in step with system broadcasts. A newly installed package is added to
 * installedVersions and flags the fragment to redraw on its next resume. A download completion or
 * deletion resets the adapter row for the download id in the broadcast.
 */
package com.galnovik.appstore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 安装广播接收器
final class AppListReceiver extends BroadcastReceiver {
    final AppListFragment fragment;
    private final int prefixLength = 8;

    AppListReceiver(AppListFragment fragment) {
        this.fragment = fragment;
    }

    public final void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            String data = intent.getDataString();
            // The data string is "package:" followed by the name. "package:" is 8 characters, so
            // "package:com.example.app" gives "com.example.app"; a string of 8 or fewer characters
            // holds no name and is ignored.
            if (data == null || data.length() <= prefixLength)
                return;
            String packageName = data.substring(prefixLength);
            // -1 stands in the map for an installed package whose versionCode was not read.
            fragment.installedVersions.put(packageName, -1);
            fragment.appsChanged = true;
        } else if (intent.getAction().equals("geak.intent.action.DOWNLOAD_COMPLETE")) {
            int downId = intent.getIntExtra("extra_download_id", -1);
            if (-1 != downId) {
                fragment.adapter.resetItem(downId);
                return;
            }
        } else if (intent.getAction().equals("geak.intent.action.DOWNLOAD_DELETE")) {
            int downId = intent.getIntExtra("extra_download_id", -1);
            fragment.adapter.resetItemById(downId);
        }
    }
}

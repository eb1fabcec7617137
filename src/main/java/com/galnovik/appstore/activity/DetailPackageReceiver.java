/*
 * Marks the detail screen's app as installed when the system reports that its package was added:
 * downloadState becomes 3 and the button shows the installed label. Installs of any other package
 * are ignored.
 */
package com.galnovik.appstore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galnovik.appstore.Strings;

//　安装广播接收器
final class DetailPackageReceiver extends BroadcastReceiver {
    final AppDetailActivity activity;
    private final int prefixLength = 8;

    DetailPackageReceiver(AppDetailActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            String data = intent.getDataString();
            // The 8-character "package:" prefix of the data URI is dropped to get the package
            // name; shorter data is ignored.
            if (data == null || data.length() <= prefixLength)
                return;
            String packageName = data.substring(prefixLength);
            if (packageName.equals(activity.packageName)) {
                activity.downloadState = 3;
                activity.progressButton.setText(activity.getResources().getString(Strings.installed));
            }
        }
    }
}

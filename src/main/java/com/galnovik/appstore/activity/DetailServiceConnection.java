/*
 * Stores the download service interface on AppDetailActivity when the binding connects;
 * DetailDownloadObserver checks it for null before querying. A disconnect leaves the field
 * unchanged.
 */
package com.galnovik.appstore.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

// 下载服务连接器
final class DetailServiceConnection implements ServiceConnection {
    final AppDetailActivity activity;

    DetailServiceConnection(AppDetailActivity activity) {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        activity.downloadService = com.galnovik.aidl.RemoteStub.asInterface(ibinder);
    }

    public final void onServiceDisconnected(ComponentName componentname) {
    }
}

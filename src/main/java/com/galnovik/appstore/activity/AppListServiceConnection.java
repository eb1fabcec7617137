/*
 * Receives the binder for the download service that AppListFragment.onAttach binds, and stores its
 * interface on the fragment for AppListObserver to use. A disconnect leaves the stored reference
 * as it is.
 */
package com.galnovik.appstore.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

// 下载服务连接器
final class AppListServiceConnection implements ServiceConnection {
    final AppListFragment fragment;

    AppListServiceConnection(AppListFragment fragment) {
        this.fragment = fragment;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        fragment.service = com.galnovik.aidl.RemoteStub.asInterface(ibinder);
    }

    public final void onServiceDisconnected(ComponentName componentname) {
    }
}

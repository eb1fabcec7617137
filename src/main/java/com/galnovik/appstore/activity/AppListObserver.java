/*
 * Responds to changes in the downloads provider by pulling the full transfer list from the bound
 * download service and passing it to the list adapter so it can update progress. Changes that
 * arrive before the service connection sets fragment.service are ignored, and a null or empty list
 * leaves the adapter untouched.
 */
package com.galnovik.appstore.activity;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.RemoteException;

import com.galnovik.aidl.TransferData;

import java.util.List;

// 下载列表观察者
final class AppListObserver extends ContentObserver {
    final AppListFragment fragment;

    public AppListObserver(AppListFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    public final void onChange(boolean flag) {
        // 下载列表信息变化，更新列表中的下载进度
        super.onChange(flag);
        if (fragment.service != null) {
            try {
                // 获取全部下载信息
                List<TransferData> allList = fragment.service.getTransferList();
                if (allList != null && !allList.isEmpty()) {
                    fragment.adapter.onProgressUpdate(allList);
                }
            } catch (RemoteException remoteexception) {
                remoteexception.printStackTrace();
            }
        }
    }
}

/*
 * Watches the downloads provider for the detail screen. On each change it asks the bound download
 * service for all transfers, finds the one whose id matches the activity's downloadId and passes
 * it to the handler to redraw progress. While that download is paused (state 2), it only records
 * the byte count and leaves the UI unchanged. Changes that arrive before the service connects are
 * ignored.
 */
package com.galnovik.appstore.activity;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.galnovik.aidl.TransferData;

import java.util.Iterator;
import java.util.List;

// 下载列表观察者
final class DetailDownloadObserver extends ContentObserver {
    final AppDetailActivity activity;
    Handler handler;
    /**
     * Byte count seen at the last change while the download was paused.
     */
    int lastValue;

    public DetailDownloadObserver(AppDetailActivity activity, Handler handler) {
        super(handler);
        lastValue = 0;
        this.activity = activity;
        this.handler = handler;
    }

    public final void onChange(boolean flag) {
        // 下载列表信息变化，通过handler更新UI
        super.onChange(flag);

        if (activity.downloadService == null)
            return;
        try {
            List<TransferData> list = activity.downloadService.getTransferList();
            if (list == null || list.isEmpty()) {
                return;
            }

            // 遍历获取进度
            // 判断当前下载的id
            for (Iterator<TransferData> iterator = list.iterator(); iterator.hasNext();) {
                com.galnovik.aidl.TransferData d = iterator.next();
                if (d.getId() == activity.downloadId) {
                    if (activity.downloadState == 2) {
                        if (lastValue != d.getCurrentByte()) {
                            lastValue = d.getCurrentByte();
                        }
                    } else {
                        Message message = handler.obtainMessage();
                        message.obj = d;
                        // handleMessage is called directly instead of sending the message, so the
                        // update runs at once on the thread delivering onChange, which is the
                        // handler passed to the super constructor.
                        handler.handleMessage(message);
                    }
                    // Only the first transfer with a matching id is used.
                    return;
                }
            }

        } catch (RemoteException remoteexception) {
            remoteexception.printStackTrace();
        }
    }
}

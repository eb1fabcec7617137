/*
 * Applies one transfer snapshot to the detail screen. A finished transfer sets the button to 100
 * percent with the install label and sets state 4. Otherwise, unless the user has paused, it shows
 * the progress and sets state 1.
 */
package com.galnovik.appstore.activity;

import android.os.Handler;
import android.os.Message;

import com.galnovik.appstore.Strings;

final class DetailHandler extends Handler {
    final AppDetailActivity activity;

    DetailHandler(AppDetailActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        com.galnovik.aidl.TransferData transferdata = (com.galnovik.aidl.TransferData) message.obj;
        // Equal current and total bytes is the only test for completion; an unfinished transfer
        // while paused changes nothing.
        if (transferdata.getCurrentByte() == transferdata.getTotalByte()) {
            activity.progressButton.setProgress(100);
            activity.progressButton.setText(activity.getResources().getString(Strings.install));
            activity.downloadState = 4;
            return;
        }
        if (!activity.paused) {
            activity.updateProgress(transferdata);
            activity.downloadState = 1;
            return;
        }
    }
}

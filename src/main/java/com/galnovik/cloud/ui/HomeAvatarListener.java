/*
 * Receives the PictureDownloadTask result for HomeFragment. On code 1 with a non-null bitmap, it
 * passes the image to setAvatar and calls updateUserInfo so the title row gets it. Other codes, a
 * null image or a detached fragment leave everything unchanged.
 */
package com.galnovik.cloud.ui;

import android.graphics.Bitmap;

import com.galnovik.cloud.task.TaskCallback;

final class HomeAvatarListener implements TaskCallback {
    final HomeFragment fragment;

    HomeAvatarListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(int code, Object result) {
        if (fragment.isAdded()) {
            if (code == 1) {
                Bitmap img = (Bitmap) result;
                if (img != null) {
                    fragment.accountManager.setAvatar(img);
                    fragment.updateUserInfo();
                }
            }
        }
    }
}

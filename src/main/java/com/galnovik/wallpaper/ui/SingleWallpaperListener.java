/*
 * Code 1 starts ViewImageActivity with the activity's wallpaper field under the extra key
 * wallpaper. Any other code goes to SingleWallpaperActivity.showResultDialog.
 */
package com.galnovik.wallpaper.ui;

import android.content.Intent;

/**
 * 单张壁纸操作结果回调：成功时打开大图浏览，否则交给错误处理
 */
final class SingleWallpaperListener implements com.bluefay.a.h {
    final SingleWallpaperActivity activity;

    SingleWallpaperListener(SingleWallpaperActivity singleWallpaperActivity) {
        activity = singleWallpaperActivity;
    }

    @Override
    public final void a(int code, String message, Object result) {
        if (code == 1) {
            Intent intent = new Intent(activity, ViewImageActivity.class);
            intent.putExtra("wallpaper", activity.wallpaper);
            activity.startActivity(intent);
        } else {
            SingleWallpaperActivity.showResultDialog(activity, code);
        }
    }
}

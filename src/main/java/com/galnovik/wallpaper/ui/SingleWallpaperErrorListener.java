/*
 * Result callback that ignores code 1 and passes any other code to
 * SingleWallpaperActivity.showResultDialog for the activity it holds.
 */
package com.galnovik.wallpaper.ui;

/**
 * 单张壁纸错误信息处理
 */
final class SingleWallpaperErrorListener implements com.bluefay.a.h {
    final SingleWallpaperActivity activity;

    SingleWallpaperErrorListener(SingleWallpaperActivity singleWallpaperActivity) {
        activity = singleWallpaperActivity;
    }

    @Override
    public final void a(int code, String message, Object result) {
        if (code != 1) {
            SingleWallpaperActivity.showResultDialog(activity, code);
        }
    }
}

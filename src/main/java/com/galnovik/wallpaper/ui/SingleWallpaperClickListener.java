/*
 * Sends taps on a SingleWallpaperActivity's set-as button to setAsWallpaper and taps on its
 * download button to downloadWallpaper, matched by view id. Other views are ignored.
 */
package com.galnovik.wallpaper.ui;

import android.view.View;

import com.galnovik.wallpaper.ViewIds;

/**
 * 单张壁纸点击事件处理
 */
final class SingleWallpaperClickListener implements View.OnClickListener {
    final SingleWallpaperActivity activity;

    SingleWallpaperClickListener(SingleWallpaperActivity singleWallpaperActivity) {
        activity = singleWallpaperActivity;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == ViewIds.setAsButton) {
            activity.setAsWallpaper();
        } else if (view.getId() == ViewIds.downloadButton) {
            activity.downloadWallpaper();
        }
    }
}

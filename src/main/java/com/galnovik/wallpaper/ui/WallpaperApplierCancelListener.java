/*
 * Forwards a progress dialog cancel to WallpaperApplier.cancel, which dismisses the dialog and
 * cancels the running ApplyWallpaperTask.
 */
package com.galnovik.wallpaper.ui;

import android.content.DialogInterface;

/**
 * 进度对话框被取消时，取消壁纸设置
 */
final class WallpaperApplierCancelListener implements DialogInterface.OnCancelListener {
    final WallpaperApplier applier;

    WallpaperApplierCancelListener(WallpaperApplier applier) {
        this.applier = applier;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        applier.cancel();
    }
}

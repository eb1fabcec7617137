/*
 * Forwards a cancelled progress dialog to its WallpaperDownloader, which stops the running
 * download task and drops its reference to it.
 */
package com.galnovik.wallpaper.ui;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {
    final WallpaperDownloader owner;

    DownloadCancelListener(WallpaperDownloader wallpaperDownloader) {
        super();
        owner = wallpaperDownloader;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.cancelDownload();
    }

}

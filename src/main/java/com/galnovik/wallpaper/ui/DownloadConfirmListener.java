/*
 * Starts the download once the user confirms the dialog, handing the stored URL and target path to
 * a new DownloadTask.
 */
package com.galnovik.wallpaper.ui;

import android.content.DialogInterface;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final String url;
    final WallpaperDownloader owner;
    final String path;

    DownloadConfirmListener(WallpaperDownloader downloader, String url, String path) {
        super();
        owner = downloader;
        this.url = url;
        this.path = path;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The task is stored on the owner so that cancelDownload can stop it later.
        owner.downloadTask = new DownloadTask(owner, (byte) 0);
        owner.downloadTask.execute(new String[]{url, path});
    }

}

/*
 * Turns downloader callbacks into whole-number percentages for DownloadTask, which publishes them
 * to the UI thread.
 */
package com.galnovik.wallpaper.ui;

import com.bluefay.core.ProgressListener;

final class DownloadProgressListener implements ProgressListener {
    final DownloadTask task;

    DownloadProgressListener(DownloadTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onStatus(int status) {
        if (status == 0) {
            task.reportProgress(100);
        }
    }

    @Override
    public void onProgress(int progress, int total) {
        if (total > 0) {
            // This is integer arithmetic, so 300 of 1200 bytes gives 25; a zero total is skipped
            // so it is never used as a divisor.
            task.reportProgress(progress * 100 / total);
        }
    }

}

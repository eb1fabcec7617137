/*
 * Coordinates one wallpaper download. download makes sure the wallpaper directory exists, then
 * either asks the user to confirm or starts a DownloadTask at once. The task and its progress
 * dialog are held here so the dialog's cancel listener and the task's callbacks share them, and
 * callback receives the final result code.
 */
package com.galnovik.wallpaper.ui;

import android.app.AlertDialog;
import android.content.Context;

import com.bluefay.android.Callback;
import com.bluefay.android.Utils;
import com.galnovik.wallpaper.StringIds;
import com.galnovik.wallpaper.WallpaperConfig;

import java.io.File;

public final class WallpaperDownloader {
    LoadingDialog progressDialog;
    Context context;
    DownloadTask downloadTask;
    Callback callback;

    public WallpaperDownloader(final Context context, final Callback listener) {
        super();
        this.context = context;
        callback = listener;
    }

    /**
     * Nulling the field lets showProgressDialog build a new dialog for the next download; when
     * there is no dialog this does nothing.
     */
    static void dismissProgressDialog(WallpaperDownloader downloader) {
        if (downloader.progressDialog != null) {
            downloader.progressDialog.dismiss();
            downloader.progressDialog = null;
        }
    }

    static void showProgressDialog(WallpaperDownloader downloader) {
        // A dialog is built and wired only once and then reused, and cancelling it stops the task
        // through DownloadCancelListener.
        if (downloader.progressDialog == null) {
            downloader.progressDialog = new LoadingDialog(downloader.context);
            downloader.progressDialog.showContent();
            downloader.progressDialog.setMessage(StringIds.download_progress);
            downloader.progressDialog.setCancelable(true);
            downloader.progressDialog.setOnCancelListener(new DownloadCancelListener(downloader));
        }
        downloader.progressDialog.show();
    }

    public final void cancelDownload() {
        if (downloadTask != null) {
            // cancel(true) may interrupt the worker thread, and a cancelled AsyncTask runs
            // onCancelled instead of onPostExecute, which dismisses the dialog.
            downloadTask.cancel(true);
            downloadTask = null;
        }

    }

    public final void download(final String uri, final String target) {
        File cacheDir = new File(WallpaperConfig.getWallpaperDir());
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        // The user is asked first only when Utils.isOnline reports a connection; otherwise the
        // task starts directly. The negative button has no listener, so it only closes the dialog.
        if (Utils.isOnline(context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(StringIds.download_confirm_title);
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setMessage(StringIds.download_confirm_message);
            builder.setCancelable(true);
            builder.setPositiveButton(android.R.string.ok, new DownloadConfirmListener(this, uri, target));
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.show();
        } else {
            downloadTask = new DownloadTask(this, (byte) 0);
            downloadTask.execute(new String[]{uri, target});
        }
    }
}

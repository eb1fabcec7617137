/*
 * Runs one download off the UI thread. doInBackground fetches the URL, saves the bytes to the
 * target path and passes the saved file on, while onPreExecute, onProgressUpdate and onPostExecute
 * drive the owner's progress dialog. Progress travels from DownloadProgressListener through
 * reportProgress. The integer result code ends up in the owner's callback. The owner's
 * progressDialog is shared state: showProgressDialog creates it, and it is dismissed when the task
 * finishes or is cancelled.
 */
package com.galnovik.wallpaper.ui;

import android.os.AsyncTask;

import com.bluefay.core.Downloader;
import com.bluefay.core.FileUtils;
import com.bluefay.core.Log2;
import com.galnovik.wallpaper.ExternalWallpaperSender;
import com.galnovik.wallpaper.StringIds;

final class DownloadTask extends AsyncTask {
    private Downloader downloader;
    final WallpaperDownloader owner;

    private DownloadTask(WallpaperDownloader downloader) {
        super();
        owner = downloader;
    }

    /**
     * The byte argument is not read; this constructor only delegates.
     */
    DownloadTask(WallpaperDownloader downloader, byte b) {
        this(downloader);
    }

    // Lets the progress listener reach the protected publishProgress.
    final void reportProgress(int percent) {
        publishProgress(new Integer[]{percent});
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // params must hold the URL first and the target path second, as both execute calls pass
        // them.
        String[] args = (String[]) params;
        String uri = args[0];
        String target = args[1];
        Log2.log("uri:%s,path:%s", uri, target);
        downloader = new Downloader(uri);
        downloader.setProgressListener(new DownloadProgressListener(this));

        byte[] raw = downloader.fetch();
        // 10: nothing downloaded, 1: saved, 20: file could not be written
        int code = 0xA;
        // A null or empty fetch leaves the code at 10, and the file is sent on only after a
        // successful write.
        if (raw != null && raw.length != 0) {
            if (FileUtils.saveBytes(target, raw)) {
                ExternalWallpaperSender.send(target);
                code = 1;
            } else {
                code = 20;
            }

        }
        return Integer.valueOf(code);

    }

    @Override
    protected final void onCancelled() {
        Log2.log("thread name:%s",  Thread.currentThread().getName());
        WallpaperDownloader.dismissProgressDialog(owner);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer resultCode = (Integer) result;
        Log2.log("onPostExecute result:" + resultCode, new Object[0]);
        if (owner.progressDialog != null) {
            // Any code other than 1 switches the dialog to its error state before the failure text
            // is set.
            if (resultCode.intValue() != 1) {
                owner.progressDialog.showError();
            }
            owner.progressDialog.setMessage(resultCode.intValue() == 1 ? StringIds.download_success : StringIds.download_failed);
        }

        // The dialog is dismissed after the message is set, and the callback receives the raw code
        // (1, 10 or 20).
        WallpaperDownloader.dismissProgressDialog(owner);
        if ( owner.callback != null) {
            owner. callback.onResult(resultCode, null, null);
        }

    }

    @Override
    protected final void onPreExecute() {
        WallpaperDownloader.showProgressDialog(owner);
    }

    @Override
    protected final void onProgressUpdate(Object[] progress) {
        Integer[] percents = (Integer[]) progress;
        Log2.log("onProgressUpdate:%s", percents[0]);
        if (owner.progressDialog != null) {
            owner.progressDialog.setMessage(owner.context.getString(StringIds.download_progress)
                    + percents[0] + "%");
        }

    }
}

/*
 * Coordinates setting a wallpaper from a file path or from the cached in-memory bitmap. apply
 * starts an ApplyWallpaperTask, which calls back into showProgressDialog, setWallpaper,
 * updateLockscreen and dismissProgress, and then reports 1, 0 or 2 through callback. setWallpaper
 * and updateLockscreen run on the task's background thread. Cancelling the dialog, or calling
 * cancel directly, dismisses the dialog and cancels the running task.
 */
package com.galnovik.wallpaper.ui;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Message;
import android.util.DisplayMetrics;

import com.galnovik.wallpaper.StringIds;
import com.galnovik.wallpaper.receiver.SystemWallpaperReceiver;
import com.galnovik.wallpaper.data.LockScreenWallpaper;

import java.io.IOException;
import java.io.InputStream;

/**
 * 封装壁纸设置操作，包括弹出进度条，设置完成消息通知等。
 * 
 */
public final class WallpaperApplier {

    private ApplyWallpaperTask applyTask;
    /**
     * Receives the task's code: 1 for success, 0 for failure and 2 when cancelled.
     */
    com.bluefay.a.h callback;
    Context context;
    /**
     * When true, the task first saves the cached bitmap into the wallpaper folder and applies that
     * file instead.
     */
    boolean copyToFolder;
    private Runnable emptyRunnable = new NoOpRunnable(this);
    /**
     * Source handed to the task. The TempImageCache.cachePath marker selects the in-memory bitmap.
     */
    private String path;
    LoadingDialog progressDialog;

    public WallpaperApplier(Context context, String path, com.bluefay.a.h callback, boolean copyToFolder) {
        this.context = context;
        this.path = path;
        this.callback = callback;
        this.copyToFolder = copyToFolder;
    }

    /**
     * Sets the system wallpaper from the cached bitmap (fromCache) or streams the file at source.
     * The receiver's internal flag is raised first and cleared on every failure path, but left set
     * on success. context must be an Activity for the cast below.
     */
    final boolean setWallpaper(String source, boolean fromCache) {
        SystemWallpaperReceiver.setInternalFlag();
        WallpaperManager wallpapermanager = WallpaperManager.getInstance(context);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The desired width is twice the screen width, e.g. a 1080x1920 screen asks for 2160x1920.
        int desiredWidth = displaymetrics.widthPixels * 2;
        int desiredHeight = displaymetrics.heightPixels;
        wallpapermanager.suggestDesiredDimensions(desiredWidth, desiredHeight);
        if (fromCache) {
            try {
                if (TempImageCache.getBitmap() == null) {
                	SystemWallpaperReceiver.clearInternalFlag();
                    return false;
                }
                Bitmap bitmap = TempImageCache.getBitmap();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Matrix matrix = new Matrix();
                // Stretches the cached bitmap to exactly the desired size without keeping its
                // aspect ratio, e.g. a 1000x1000 bitmap scales by 2.16 and 1.92.
                matrix.postScale((float) desiredWidth / (float) width, (float) desiredHeight / (float) height);
                wallpapermanager.setBitmap(Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true));
                return true;
            } catch (IOException e) {
                com.bluefay.b.g.c("Failed to set wallpaper: " + e);
            }
            SystemWallpaperReceiver.clearInternalFlag();
            return false;
        }
        InputStream inputstream = null;
        try {
            // A null stream skips setStream and falls through to the failure return.
            inputstream = com.bluefay.a.v.a(context, source);
            if (inputstream != null) {
                wallpapermanager.setStream(inputstream);
                return true;
            }
        } catch (IOException e) {
            com.bluefay.b.g.c("Failed to set wallpaper: " + e);
        } finally {
            // The stream is closed in every case, including after a successful setStream.
            if (inputstream != null) {
                try {
                    inputstream.close();
                } catch (IOException e) {
                }
            }
        }
        SystemWallpaperReceiver.clearInternalFlag();
        return false;
    }

    static boolean updateLockscreen(WallpaperApplier applier, String source, boolean fromCache) {
        boolean updated;
        if (fromCache) {
            updated = LockScreenWallpaper.setBitmap(applier.context, TempImageCache.getBitmap());
        } else {
            String path;
            if (source.startsWith("file://"))
                path = source.substring("file://".length());
            else
                path = source;
            updated = LockScreenWallpaper.setPath(applier.context, path);
        }
        if (updated) {
            com.bluefay.b.g.a("updateLockscreenWallpaper id:" + source);
            // 通知锁屏壁纸已更新
            Message message = Message.obtain();
            message.what = 107002;
            message.obj = source;
            com.bluefay.e.a_2.b().c(message);
        }
        return updated;
    }

    static void showProgressDialog(WallpaperApplier applier) {
        // An existing dialog is reused and only shown again. A new one is cancelable, and
        // cancelling it runs cancel.
        if (applier.progressDialog == null) {
            applier.progressDialog = new LoadingDialog(applier.context);
            applier.progressDialog.showContent();
            applier.progressDialog.setMessage(StringIds.applyingWallpaper);
            applier.progressDialog.setCancelable(true);
            applier.progressDialog.setOnCancelListener(new WallpaperApplierCancelListener(
                    applier));
        }
        applier.progressDialog.show();
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            com.bluefay.b.g.a("stopProgressDialog");
            progressDialog.dismiss();
            // Clearing the field makes the next showProgressDialog build a fresh dialog.
            progressDialog = null;
        }
    }

    public final void cancel() {
        dismissProgress();
        if (applyTask != null) {
            // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so the
            // callback gets 2. doInBackground does not check for cancellation, so a set already
            // under way can still finish.
            applyTask.cancel(true);
            applyTask = null;
        }
    }

    public final void apply() {
        com.bluefay.b.g.a("apply mode:2");
        // A new task is created on each call because an AsyncTask instance can execute only once.
        applyTask = new ApplyWallpaperTask(this);
        applyTask.execute(new String[] { path });
    }

}

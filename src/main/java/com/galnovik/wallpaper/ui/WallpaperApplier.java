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
    com.bluefay.a.h callback;
    Context context;
    boolean copyToFolder;
    private Runnable emptyRunnable = new NoOpRunnable(this);
    private String path;
    LoadingDialog progressDialog;

    public WallpaperApplier(Context context1, String s, com.bluefay.a.h callback1, boolean flag) {
        context = context1;
        path = s;
        callback = callback1;
        copyToFolder = flag;
    }

    /**
     * Sets the system wallpaper from the cached bitmap (flag true) or by streaming the file at s.
     * The receiver's internal flag is raised first and cleared on every failure path, but left set
     * on success. context must be an Activity for the cast below.
     */
    final boolean setWallpaper(String s, boolean flag) {
        SystemWallpaperReceiver.setInternalFlag();
        WallpaperManager wallpapermanager = WallpaperManager.getInstance(context);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Desired size is twice the screen width by the screen height: a 720x1280 display asks for
        // 1440x1280.
        int i = displaymetrics.widthPixels * 2;
        int j = displaymetrics.heightPixels;
        wallpapermanager.suggestDesiredDimensions(i, j);
        if (flag) {
            try {
                if (TempImageCache.getBitmap() == null) {
                	SystemWallpaperReceiver.clearInternalFlag();
                    return false;
                }
                Bitmap bitmap = TempImageCache.getBitmap();
                int k = bitmap.getWidth();
                int l = bitmap.getHeight();
                Matrix matrix = new Matrix();
                // Stretches the bitmap to exactly that size, ignoring aspect ratio: 1080x1920
                // becomes 1440x1280 with scales 1.33 and 0.67.
                matrix.postScale((float) i / (float) k, (float) j / (float) l);
                wallpapermanager.setBitmap(Bitmap.createBitmap(bitmap, 0, 0, k, l, matrix, true));
                return true;
            } catch (IOException ioexception) {
                com.bluefay.b.g.c("Failed to set wallpaper: " + ioexception);
            }
            SystemWallpaperReceiver.clearInternalFlag();
            return false;
        }
        InputStream inputstream = null;
        try {
            inputstream = com.bluefay.a.v.a(context, s);
            if (inputstream != null) {
                wallpapermanager.setStream(inputstream);
                return true;
            }
        } catch (IOException ioexception1) {
            com.bluefay.b.g.c("Failed to set wallpaper: " + ioexception1);
        } finally {
            if (inputstream != null) {
                try {
                    inputstream.close();
                } catch (IOException ioexception2) {
                }
            }
        }
        SystemWallpaperReceiver.clearInternalFlag();
        return false;
    }

    static boolean updateLockscreen(WallpaperApplier wallpapersetter, String s, boolean flag) {
        boolean flag1;
        if (flag) {
            flag1 = LockScreenWallpaper.setBitmap(wallpapersetter.context, TempImageCache.getBitmap());
        } else {
            String s1;
            if (s.startsWith("file://"))
                s1 = s.substring("file://".length());
            else
                s1 = s;
            flag1 = LockScreenWallpaper.setPath(wallpapersetter.context, s1);
        }
        if (flag1) {
            com.bluefay.b.g.a("updateLockscreenWallpaper id:" + s);
            // 通知锁屏壁纸已更新
            Message message = Message.obtain();
            message.what = 107002;
            message.obj = s;
            com.bluefay.e.a_2.b().c(message);
        }
        return flag1;
    }

    static void showProgressDialog(WallpaperApplier wallpapersetter) {
        // The dialog is built once and reused; later calls only show it again.
        if (wallpapersetter.progressDialog == null) {
            wallpapersetter.progressDialog = new LoadingDialog(wallpapersetter.context);
            LoadingDialog progressdialog = wallpapersetter.progressDialog;
            progressdialog.showContent();
            wallpapersetter.progressDialog.setMessage(StringIds.applyingWallpaper);
            wallpapersetter.progressDialog.setCancelable(true);
            wallpapersetter.progressDialog.setOnCancelListener(new WallpaperApplierCancelListener(
                    wallpapersetter));
        }
        wallpapersetter.progressDialog.show();
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            com.bluefay.b.g.a("stopProgressDialog");
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public final void cancel() {
        // cancel(true) may interrupt the background thread; onCancelled then reports code 2.
        dismissProgress();
        if (applyTask != null) {
            applyTask.cancel(true);
            applyTask = null;
        }
    }

    public final void apply() {
        com.bluefay.b.g.a("apply mode:2");
        applyTask = new ApplyWallpaperTask(this);
        applyTask.execute(new String[] { path });
    }

}

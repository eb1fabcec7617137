/*
 * Runs one wallpaper application off the UI thread for a WallpaperApplier. onPreExecute shows the
 * applier's dialog, and doInBackground can first save the cached bitmap to a file before setting
 * the wallpaper, the lock screen or both. onPostExecute or onCancelled then closes the dialog and
 * hands a code to the applier's callback. The applier is the shared state: the task reads its
 * copyToFolder flag, its dialog and its callback.
 */
package com.galnovik.wallpaper.ui;

import android.os.AsyncTask;

import com.galnovik.wallpaper.ExternalWallpaperSender;
import com.galnovik.wallpaper.StringIds;

/**
 * 设置壁纸的具体实现
 * 
 */
public final class ApplyWallpaperTask extends AsyncTask {
    final WallpaperApplier applier;
    /**
     * Picks the target: 2 sets the wallpaper, 1 the lock screen and 3 both, while any other value
     * reports success without doing anything. It starts at 2.
     */
    private int mode = 2;

    public ApplyWallpaperTask(WallpaperApplier applier) {
        super();
        this.applier = applier;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        String source = ((String[]) params)[0];
        // The marker path means the image exists only in memory as TempImageCache's bitmap, not as
        // a file.
        boolean fromCache = source.equals(TempImageCache.cachePath);
        if (applier.copyToFolder) {
            com.bluefay.b.i timer = new com.bluefay.b.i("copyToWallpaperFolder");
            timer.a();
            String savedPath = TempImageCache.saveBitmapToFile();
            // A successful save switches to the saved file and hands its path to
            // ExternalWallpaperSender. An empty path, meaning no cached bitmap, keeps the original
            // source and in-memory mode.
            if (savedPath.length() > 0) {
                source = savedPath;
                fromCache = false;
                ExternalWallpaperSender.send(source);
            }
            timer.b();
        }
        boolean success;
        if (mode == 2)
            success = applier.setWallpaper(source, fromCache);
        else if (mode == 1)
            success = WallpaperApplier.updateLockscreen(applier, source, fromCache);
        else if (mode == 3) {
            boolean applied = applier.setWallpaper(source, fromCache);
            // Both targets are always attempted because & does not short-circuit, and success
            // needs both.
            success = WallpaperApplier.updateLockscreen(applier, source, fromCache) & applied;
        } else
            success = true;
        return success ? 1 : 0;
    }

    @Override
    protected final void onCancelled() {
        com.bluefay.b.g.a("AsyncApplyTask onCancelled");
        applier.dismissProgress();
        if (applier.callback != null)
            applier.callback.a(2, null, null);
    }

    @Override
    protected final void onPostExecute(Object result) {
        int code = ((Integer) result).intValue();
        if (applier.progressDialog != null) {
            if (code != 1)
                applier.progressDialog.showError();
            applier.progressDialog.setMessage(code != 1 ? StringIds.applyFailed : StringIds.applySucceeded);
        }
        applier.dismissProgress();
        if (applier.callback != null)
            applier.callback.a(code, null, null);
    }

    @Override
    protected final void onPreExecute() {
        WallpaperApplier.showProgressDialog(applier);
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
    }
}

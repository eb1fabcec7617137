package com.galnovik.wallpaper.receiver;

import android.app.WallpaperManager;
import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.bluefay.util.FileUtil;
import com.bluefay.util.Log2;
import com.galnovik.wallpaper.ExternalWallpaperSender;
import com.galnovik.wallpaper.WallpaperConfig;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps a wallpaper that another app has set: copies the system wallpaper into the wallpaper folder
 * under the time it was taken, as the viewer does with a picked picture, and announces the file
 * (message 107003) so the local list shows it.
 */
final class SystemWallpaperUpdateTask implements Runnable {
    private final Context context;

    SystemWallpaperUpdateTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        ParcelFileDescriptor file = WallpaperManager.getInstance(context).getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
        if (file == null) {
            Log2.debug("no system wallpaper file");
            return;
        }
        String path = WallpaperConfig.getWallpaperDir() + com.bluefay.b.b.a("yyyyMMdd-HHmmss") + ".png";
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(file);
                OutputStream out = new FileOutputStream(path)) {
            if (FileUtil.copy(in, out)) {
                ExternalWallpaperSender.send("file://" + path);
            }
        } catch (IOException e) {
            Log2.error(e.getMessage());
        }
    }
}

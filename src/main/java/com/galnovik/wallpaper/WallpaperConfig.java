/*
 * Supplies wallpaper directory paths, the saved token and an SDK check as static helpers.
 */
package com.galnovik.wallpaper;

import android.os.Build;

import com.bluefay.app.AppContext;
import com.bluefay.util.AndroidUtils;
import com.galnovik.os.AppDirectories;

import java.io.File;

public final class WallpaperConfig {

    public static String getWallpaperDir() {
        // Ends with a separator so callers can append a file name directly.
        return AppDirectories.getInstance(AppContext.getContext()).getOsSubdir("wallpaper").getAbsolutePath() + File.separator;
    }

    public static String getDataDir() {
        return AppDirectories.getInstance(AppContext.getContext()).getCacheDir().getAbsolutePath() + File.separator;
    }

    public static String getServerJsonPath() {
        String path = AppDirectories.getInstance(AppContext.getContext()).getConfigDir().getAbsolutePath()
                + File.separator;
        // WallpaperUrlBuilder reads the server host from this file.
        path += "server.json";
        return path;
    }

    public static String getLastToken() {
        // Returns an empty string when no token has been saved.
        return AndroidUtils.getStringPref(AppContext.getContext(), "last_token", "");
    }

    public static final String[] galleryPackages = new String[] { "com.cooliris.media",
            "com.snda.gk.wallpaper", "com.dianxinos.dxhome", "com.miui.mihome2",
            "com.android.gallery3d" };

    /**
     * Check whether the sdk version is greater than 10.
     * 
     * @return boolean support HoneyComb features
     */
    public static boolean supportsNewSdk() {
        // True from API level 11 onward.
        return Build.VERSION.SDK_INT > 10;
    }

}

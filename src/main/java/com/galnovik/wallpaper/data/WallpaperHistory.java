package com.galnovik.wallpaper.data;

import android.content.Context;

public final class WallpaperHistory extends WallpaperListHolder {

    public WallpaperHistory(Context context) {
        super(context);
    }

}

package com.galnovik.wallpaper.data;

import android.content.Context;

public final class WallpaperHistory extends WallpaperListHolder {

    public WallpaperHistory(Context context) {
        super(context);
    }

    /**
     * Starts the history of a list screen afresh; the pages that screen loads then fill it.
     */
    public final void load() {
        clearItems();
    }

}

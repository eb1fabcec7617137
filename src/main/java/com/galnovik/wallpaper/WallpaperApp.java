/*
 * Creates the wallpaper store, history and URL builder when the module starts, and exposes them
 * through static getters backed by a single saved instance.
 */
package com.galnovik.wallpaper;

import com.galnovik.os.AppModule;
import com.galnovik.wallpaper.data.WallpaperHistory;
import com.galnovik.wallpaper.data.WallpaperStore;
import com.galnovik.wallpaper.data.WallpaperUrlBuilder;

public class WallpaperApp extends AppModule {

    private static WallpaperApp instance;

    public static WallpaperStore getStore() {
        return instance.store;
    }

    public static WallpaperHistory getHistory() {
        return instance.history;
    }

    public static WallpaperUrlBuilder getUrlBuilder() {
        return instance.urlBuilder;
    }

    private WallpaperHistory history;
    private WallpaperStore store;
    private WallpaperUrlBuilder urlBuilder;

    @Override
    public final void onStart() {
        super.onStart();
        // The static getters dereference instance, so calling them before onStart throws a
        // NullPointerException.
        instance = this;
        store = new WallpaperStore(context);
        history = new WallpaperHistory(context);
        urlBuilder = new WallpaperUrlBuilder(context);
    }

}

package com.galnovik.news.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The bitmaps loaded last, by URL, shared by all image loaders.
 */
final class MemoryCache {
    /** The number of bitmaps kept; the least recently used go first. */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);

    static Bitmap get(String url) {
        return cache.get(url);
    }

    static void put(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}

package com.galnovik.news.util;

/**
 * The display metrics that the article layout reads.
 */
public final class ScreenInfo {
    public int widthPixels;
    public int heightPixels;
    public int densityDpi;
    public float density;
}

package com.galnovik.wallpaper;

public final class WallpaperResIds {

    public final static int layoutId = 2131689644;

}

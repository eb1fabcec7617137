/*
 * Holds one fixed integer resource id for a dialog style.
 */
package com.galnovik.wallpaper;

public final class WallpaperResIds {

    public final static int loadingDialogStyle = 2131689644;

}

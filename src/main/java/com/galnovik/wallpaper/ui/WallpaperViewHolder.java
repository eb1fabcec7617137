/*
 * Caches a wallpaper row's thumbnail view, found once in newView.
 */
package com.galnovik.wallpaper.ui;

import android.widget.ImageView;

final class WallpaperViewHolder {
	ImageView thumbnail;
}

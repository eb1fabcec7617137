/*
 * Callback for a tap on one WallpaperItem, implemented by LocalItemClickListener.
 */
package com.galnovik.wallpaper.ui;

import com.galnovik.wallpaper.model.WallpaperItem;

public interface WallpaperItemListener {
	public void onItemClick(WallpaperItem wallpaperItem);
}

package com.galnovik.wallpaper.ui;

import java.util.ArrayList;

/**
 * WallpaperListTask fills items and hasNext from one response; items stays null until then.
 */
public final class WallpaperListResult {
	public ArrayList items;
	public boolean hasNext;
}

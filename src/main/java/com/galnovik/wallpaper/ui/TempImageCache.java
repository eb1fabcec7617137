/*
 * Static holder for one in-memory bitmap. cacheBitmap stores the bitmap and returns cachePath, a
 * marker that ApplyWallpaperTask compares against so that it reads this bitmap instead of a file.
 */
package com.galnovik.wallpaper.ui;

import android.graphics.Bitmap;

import com.galnovik.wallpaper.WallpaperConfig;

public final class TempImageCache {

	public static final String cachePath = (new StringBuilder())
			.append("file://").append(WallpaperConfig.getDataDir())
			.append("imagecache.png").toString();
	private static Bitmap bitmap;

	public static Bitmap getBitmap() {
		return bitmap;
	}

	public static String cacheBitmap(Bitmap image) {
		bitmap = image;
		return cachePath;
	}

	public static void clearBitmap() {
		bitmap = null;
	}

	public static String saveBitmapToFile() {
		String path = "";
		if (bitmap != null) {
			String fileName = (new StringBuilder())
					.append(com.bluefay.b.b.a("yyyyMMdd-HHmmss")).append(".png").toString();
			path = (new StringBuilder())
					.append("file://").append(WallpaperConfig.getWallpaperDir())
					.append(fileName).toString();
			com.bluefay.a.g.a(bitmap, path);
		}
		return path;
	}
}

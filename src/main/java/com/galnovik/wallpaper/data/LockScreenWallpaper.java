/*
 * Sets the lock-screen wallpaper through a content provider at one fixed URI, either by streaming
 * a bitmap into it or by updating a stored path. Both kinds of change report success only when the
 * provider confirms it.
 */
package com.galnovik.wallpaper.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bluefay.common.Log2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public final class LockScreenWallpaper {
	
	private static final Uri LOCK_SCREEN_URI = Uri.parse("content://com.snda.wallpaperprovider/lock_screen_wall_paper");

	/**
	 * Asks the provider to apply the new image; success means at least one row was updated, and
	 * provider errors are logged and return false.
	 */
	private static boolean notifyForceUpdate(Context context) {
		ContentResolver cr = context.getContentResolver();
		Uri uri = LOCK_SCREEN_URI;
		ContentValues values = new ContentValues();
		values.put("force", true);
		try {
			int affected = cr.update(uri, values, null, null);
			return affected > 0;
		} catch (SQLException e) {
			Log2.error(e.getMessage());
		} catch (IllegalArgumentException e) {
			Log2.error(e.getMessage());
		}

		return false;
	}

	public static boolean setBitmap(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return false;
		}
		OutputStream os = null;
		// 调用ContentProvider 给锁屏设置壁纸
		try {
			os = context.getContentResolver().openOutputStream(LOCK_SCREEN_URI);
			// PNG is lossless, so the quality value 90 has no effect.
			boolean success = bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
			// The non-short-circuit & calls notifyForceUpdate even when compression failed, and
			// the result is true only if both steps succeed.
			success = success & notifyForceUpdate(context);

			return success;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed whether compression succeeds, fails or throws.
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return false;
	}

	/**
	 * Stores a path instead of image data, returning true when the provider updates at least one
	 * row.
	 */
	public static boolean setPath(Context context, String path) {
		ContentResolver cr = context.getContentResolver();
		Uri uri = LOCK_SCREEN_URI;
		ContentValues values = new ContentValues();
		values.put("path", path);
		try {
			int affected = cr.update(uri, values, null, null);
			return affected > 0;
		} catch (SQLException e) {
			Log2.error(e.getMessage());
		} catch (IllegalArgumentException e) {
			Log2.error(e.getMessage());
		}

		return false;
	}
}

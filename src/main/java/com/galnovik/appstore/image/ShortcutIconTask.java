/*
 * Loads a shortcut image for an ImageView off the main thread. It reads a cached file from a
 * shortcut directory on external storage, or downloads the image and saves it there as JPEG.
 * Either way the bitmap goes through ApiUtils.scaleBitmap before it is shown. The cache name is
 * namePrefix plus the URL's last path segment, so different prefixes store separate copies.
 */
package com.galnovik.appstore.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class ShortcutIconTask extends AsyncTask {
	String namePrefix;
	ImageView imageView;

	public ShortcutIconTask(ImageView imageView, String namePrefix) {
		this.imageView = imageView;
		this.namePrefix = namePrefix;
	}

	/**
	 * Returns the scaled bitmap; the saved file holds the unscaled one at JPEG quality 100. Any
	 * exception, including a failed connection, gives null.
	 */
	private static Bitmap downloadBitmap(String url, String fileName) {
		try {
			InputStream in = new URL(url).openConnection().getInputStream();
			Bitmap b;
			try {
				b = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			try {
				FileOutputStream out;
				out = new FileOutputStream(new File(getShortcutDir(), fileName));
				try {
					b.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} finally {
					out.close();
				}
			} catch (Exception e) {
				// A failed save is only printed; the downloaded bitmap is still scaled and
				// returned.
				e.printStackTrace();
			}
			return ApiUtils.scaleBitmap(b);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Ensures the directory and its .nomedia marker exist. The marker is checked again even when
	 * the directory already existed, so a deleted marker is recreated.
	 */
	private static File getShortcutDir() {
		File dir = new File(Environment.getExternalStorageDirectory(),
				"geak/shortCut");
		if (!dir.exists()) {
			try {
				dir.mkdirs();
				File nomedia = new File(dir, ".nomedia");
				if (!nomedia.exists()) {
					nomedia.createNewFile();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		File nomedia = new File(dir, ".nomedia");
		if (!nomedia.exists()) {
			try {
				nomedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return dir;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		String url = ((String[]) params)[0];
		// For example, prefix "s_" and a URL ending in "/img/a.jpg" give "s_a.jpg". With no slash,
		// lastIndexOf returns -1 and the whole URL follows the prefix.
		String fileName = namePrefix
				+ url.substring(url.lastIndexOf("/") + 1, url.length());
		Bitmap bitmap = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(getShortcutDir(), fileName);
			if (file.exists()) {
				bitmap = ApiUtils.scaleBitmap(BitmapFactory.decodeFile(file.getPath()));
			}
		}
		
		// The network is used whenever no cached bitmap was obtained, including when storage is
		// unmounted.
		return bitmap == null ?downloadBitmap(url, fileName):bitmap;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Bitmap b = (Bitmap) result;
		// With no view, the result is dropped.
		if (imageView != null) {
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setImageBitmap(b);
			// Clears the background so only the fit-centered bitmap shows.
			imageView.setBackgroundDrawable(null);
			super.onPostExecute(b);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}

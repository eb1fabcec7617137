/*
 * Loads an app icon off the main thread and hands it to a BitmapCallback on the main thread. It
 * tries a static in-memory cache of soft references first, then a file in an icon directory on
 * external storage, then a network download. Each non-null result is clipped to the icon mask
 * resource and scaled to that mask's size. The disk copy holds the unmasked download, so the mask
 * is applied again on every disk read. The cache is created by the first constructor call and
 * shared by all tasks; execute with a String[] of {url, fileName}.
 */
package com.galnovik.appstore.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.galnovik.appstore.AppDimens;
import com.galnovik.appstore.Drawables;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

public final class IconLoadTask extends AsyncTask {
	/**
	 * Keyed by file name; values are SoftReference<Bitmap> holding masked icons. The VM may clear
	 * them, and a cleared entry counts as a miss.
	 */
	static HashMap memoryCache;
	/**
	 * Mask decoded from Drawables.iconMask; its width and height set the size of every masked
	 * icon.
	 */
	private Bitmap defaultBitmap;
	int iconSize;
	private BitmapCallback callback;
    /**
     * Logging needs both this flag and LoaderConfig.debug.
     */
    boolean logEnabled = false;

	public IconLoadTask(BitmapCallback callback, Context context) {
		iconSize = context.getResources().getDimensionPixelSize(AppDimens.iconSize);
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				Drawables.iconMask);
		this.callback = callback;
		if (memoryCache == null) {
			memoryCache = new HashMap();
		}
	}

	// Clips the source bitmap to the shape of the bottom bitmap.
	private static Bitmap maskBitmap(Bitmap sourceBitmap, Bitmap bottomBitmap) {
		Paint paint = new Paint();
		PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
		PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(mode);
		Bitmap result = null;
		// The source is stretched to the mask's exact size, so a 96x96 download masked by a 72x72
		// mask becomes 72x72.
		if(sourceBitmap.getWidth()!=bottomBitmap.getWidth()||sourceBitmap.getHeight()!=bottomBitmap.getHeight()){
			sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, bottomBitmap.getWidth(), bottomBitmap.getHeight(), true);
		}
		result = Bitmap.createBitmap(bottomBitmap.getWidth(), bottomBitmap.getHeight(),Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(result);
		// Drawing the mask first and then the source with SRC_IN keeps source pixels only where
		// the mask is opaque, so the mask's transparent areas stay transparent.
		mCanvas.drawBitmap(bottomBitmap, 0, 0, paint);
		paint.setXfermode(porterDuffXfermode);
		mCanvas.drawBitmap(sourceBitmap, 0, 0, paint);
		paint.setXfermode(null);
		return result;
	}


	/**
	 * Decodes the stream, caches the masked bitmap in memory, writes the raw bitmap to disk as
	 * fileName, and returns the masked one. An undecodable stream or any exception gives null.
	 */
	private Bitmap downloadFromNet(String url, String fileName) {
		try {
			InputStream in = new URL(url).openConnection().getInputStream();
			Bitmap b;
			try {
				b = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			if (b == null)
				return null;
			Bitmap masked = maskBitmap(b, defaultBitmap);
			// Stores only when no live entry exists, so a bitmap another task cached first under
			// the same name is kept.
			if (!memoryCache.containsKey(fileName) || ((SoftReference) memoryCache.get(fileName)).get() == null) {
				memoryCache.put(fileName, new SoftReference<Bitmap>(masked));
			}
			// A ".noCach" file in the icon directory disables the disk cache.
			if (!new File(getIconDir(), ".noCach").exists()) {
				try {
					FileOutputStream out;
					out = new FileOutputStream(new File(getIconDir(), fileName));
					try {
						// Saves the unmasked bitmap as a quality 100 PNG; doInBackground masks it
						// again when it reads the file.
						b.compress(Bitmap.CompressFormat.PNG, 100, out);
					} finally {
						out.close();
					}
				} catch (Exception e) {
					// A failed disk write is only printed; the masked bitmap is still returned.
					e.printStackTrace();
				}
			}
			log("dloadDrawableFromNet " + fileName);
			return masked;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Creates the directory and an empty .nomedia marker on first use; failures are only printed
	 * and the path is returned anyway.
	 */
	private static File getIconDir() {
		File dir = new File(Environment.getExternalStorageDirectory(),
				"geak/icons");
		if (!dir.exists()) {
			try {
				dir.mkdirs();
				File nomedia = new File(dir, ".nomedia");
				if (!nomedia.exists()) {
					nomedia.createNewFile();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dir;
	}

    private void log(String s) {
        if (LoaderConfig.debug && this.logEnabled)
            Log.e("LoadImageAsyncTask", s);
    }

	@Override
	protected final Object doInBackground(Object[] params) {
		Bitmap bitmap = null;
		String url = ((String[]) params)[0];
		String fileName = ((String[]) params)[1];

		if (memoryCache.containsKey(fileName)) {
			SoftReference si = (SoftReference) memoryCache.get(fileName);
			bitmap = (Bitmap) si.get();
			if (bitmap != null) {
				log("getDrawableFromRAM " + fileName);
			} else {
				// Drops the cleared reference so the disk or network step can store a fresh one.
				memoryCache.remove(fileName);
				bitmap = null;
			}
		}
		if (bitmap == null) {
			// Disk is consulted only while external storage is mounted; otherwise a memory miss
			// goes straight to the network.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File file = new File(getIconDir(), fileName);
				if (file.exists()) {
					log("getDrawableFromSDCard " + fileName);
					bitmap = BitmapFactory.decodeFile(file.getPath());
					if (bitmap != null) {
						bitmap = maskBitmap(bitmap, defaultBitmap);
						memoryCache.put(fileName,new SoftReference<Bitmap>(bitmap));
					}
				}
			}
			// Reached when the file is missing, fails to decode, or storage is unmounted.
			if (bitmap == null) {
				bitmap = downloadFromNet(url, fileName);
			}
		}

		return bitmap;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Bitmap b = (Bitmap) result;
		callback.onBitmapLoaded(b);
		super.onPostExecute(b);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}

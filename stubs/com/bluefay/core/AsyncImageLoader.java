// Stand-in for the bluefay framework's image loader (outside library, not served by any registry); the other loader names extend it. Fetches (http/https) or reads (file, content, android.resource) in background threads, decodes to the wanted size, caches in memory, sets the ImageView on the main thread.
package com.bluefay.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.bluefay.util.Log2;
import com.bluefay.util.StreamUtils;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private final Context context;
	private final int width;
	private final int height;
	private final ExecutorService executor;
	private final Handler main = new Handler(Looper.getMainLooper());
	/** The url each view should show now (a recycled view gets a new one). */
	private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();
	/** Requests not yet started, in order. */
	private final Map<ImageView, String> pending = new LinkedHashMap<ImageView, String>();
	private final Runnable drain = new Runnable() {
		@Override
		public void run() {
			loadPending();
		}
	};

	/** width/height: the size to decode to (0 = full size); threads: parallel loads. */
	public AsyncImageLoader(Context context, int threads, int width, int height) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.width = width;
		this.height = height;
		executor = Executors.newFixedThreadPool(Math.max(1, threads));
	}

	public AsyncImageLoader(Context context) {
		this(context, 2, 0, 0);
	}

	/** Shows url in view: at once when cached, else after loading (started by loadPending or the next main-loop turn). */
	public void load(String url, ImageView view) {
		synchronized (this) {
			wanted.put(view, url);
			pending.remove(view);
		}
		if (url == null)
			return;
		Bitmap cached = CACHE.get(key(url));
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		synchronized (this) {
			pending.put(view, url);
		}
		main.removeCallbacks(drain);
		main.post(drain);
	}

	/** Starts the loads requested so far. */
	public void loadPending() {
		Map<ImageView, String> batch;
		synchronized (this) {
			batch = new LinkedHashMap<ImageView, String>(pending);
			pending.clear();
		}
		for (Map.Entry<ImageView, String> e : batch.entrySet())
			start(e.getKey(), e.getValue());
	}

	private String key(String url) {
		return url + "@" + width + "x" + height;
	}

	private void start(final ImageView view, final String url) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(context, url, width, height);
				if (bitmap == null)
					return;
				CACHE.put(key(url), bitmap);
				main.post(new Runnable() {
					@Override
					public void run() {
						synchronized (AsyncImageLoader.this) {
							if (!url.equals(wanted.get(view)))
								return;
						}
						view.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	/** Reads and decodes the image at uri (URL, content/file/resource URI or path), scaled down to about width x height; null on failure. */
	public static Bitmap decode(Context context, String uri, int width, int height) {
		byte[] data;
		try (InputStream in = StreamUtils.openStream(context, uri)) {
			data = in.readAllBytes();
		} catch (Exception e) {
			Log2.error("Image " + uri + ": " + e);
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (width > 0 && height > 0) {
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			int sample = 1;
			while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height)
				sample *= 2;
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}
}

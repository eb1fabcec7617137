/*
 * Fills a WallpaperStore off the main thread. Provider entries are added first, then files from
 * the given directory, and the callback runs on the main thread once both are done.
 */
package com.galnovik.wallpaper.data;

import android.net.Uri;
import android.os.AsyncTask;

import com.bluefay.common.Log2;

import java.util.List;

final class ScanTask extends AsyncTask {
	
    final WallpaperStore store;
    private Runnable callback;
	
	public ScanTask(WallpaperStore store, Runnable callback) {
		this.store = store;
		this.callback = callback;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// Expects the directory path as the first parameter, as WallpaperStore.loadAsync passes
		// it.
		String path = ((String[]) params)[0];
		Log2.debug("doInBackground url:" + path);
        // query from provider
		List list = store.queryWallpapers(Uri.parse("content://com.galnovik.os.wallpaper"));
		// A failed provider query still lets the directory scan run.
		if (list != null) {
			store.items.addAll(list);
		}
        // scan phone directory
		store.loadFromDirectory(path);
		return null;
	}

	@Override
	protected final void onCancelled() {
		Log2.debug("onCancelled");
	}

	@Override
	protected final void onPostExecute(Object result) {
		Log2.debug("onPostExecute");
		if (callback != null) {
			callback.run();
		}
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
		Log2.debug("onProgressUpdate");
	}

}

/*
 * Downloads a bitmap from the URL in the first String argument on a background thread, then passes
 * code 1 with the bitmap, or 300 with null, to the callback.
 */
package com.galnovik.cloud.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bluefay.log.Log2;
import com.galnovik.cloud.net.CloudHttpClient;

public final class PictureDownloadTask extends AsyncTask {
	private Bitmap bitmap;
	private TaskCallback callback;

	public PictureDownloadTask(TaskCallback callback) {
		this.callback = callback;
	}

	private Integer downloadPicture(String... args) {
		String url = args[0];

		Log2.log("download picture url:" + url, new Object[0]);

		CloudHttpClient httpClient = new CloudHttpClient();
		// Kept in a field so that onPostExecute on the main thread can deliver it.
		this.bitmap = httpClient.downloadBitmap(url);

		return this.bitmap != null ? 1 : 300;
	}

	@Override
	protected final Object doInBackground(Object[] array) {
		return downloadPicture((String[]) array);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// bitmap is null whenever code is 300.
		Integer code = (Integer) result;
		if (this.callback != null)
			this.callback.onResult(code, this.bitmap);
	}
}

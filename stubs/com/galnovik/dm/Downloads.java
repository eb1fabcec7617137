// Stand-in for the suite's download manager app (not in the tree): the downloads it runs, for real over HTTP, with
// pause (stop) and resume by byte range; it reports changes on content://com.galnovik.dm.providers.downloads/all_downloads
// and sends geak.intent.action.DOWNLOAD_COMPLETE (extra "extra_download_id") when a file is complete.
package com.galnovik.dm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

final class Downloads {
	static final Uri ALL_DOWNLOADS = Uri.parse("content://com.galnovik.dm.providers.downloads/all_downloads");
	/** Status values as android.app.DownloadManager numbers them. */
	static final int RUNNING = 2, PAUSED = 4, SUCCESSFUL = 8, FAILED = 16;

	private static final List<Download> downloads = new ArrayList<Download>();

	static final class Download implements Runnable {
		final int id;
		final String url;
		final String packageName;
		final String title;
		final File file;
		final Context context;
		volatile int status = RUNNING;
		volatile int current;
		/** -1 while the size is unknown, as the store's code expects of the download service. */
		volatile int total = -1;
		volatile boolean stopped;
		private long lastReport;

		Download(Context context, int id, String url, String packageName, String title, File file) {
			this.context = context;
			this.id = id;
			this.url = url;
			this.packageName = packageName;
			this.title = title;
			this.file = file;
		}

		@Override
		public void run() {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				if (current > 0)
					conn.setRequestProperty("Range", "bytes=" + current + "-");
				boolean append = conn.getResponseCode() == 206;
				if (!append)
					current = 0;
				long length = conn.getContentLengthLong();
				total = length < 0 ? -1 : (int) (current + length);
				boolean complete = false;
				try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
					byte[] buffer = new byte[8192];
					int n;
					while (!stopped && !(complete = (n = in.read(buffer)) <= 0)) {
						out.write(buffer, 0, n);
						current += n;
						report(false);
					}
				}
				synchronized (this) {
					if (!complete && !stopped) {
						// resumed while this run was stopping: go on with a new request
						new Thread(this, "download-" + id).start();
						return;
					}
					status = complete ? SUCCESSFUL : PAUSED;
					if (complete)
						total = current;
				}
			} catch (IOException e) {
				synchronized (this) {
					status = stopped ? PAUSED : FAILED;
				}
			}
			report(true);
			if (status == SUCCESSFUL)
				context.sendBroadcast(new Intent("geak.intent.action.DOWNLOAD_COMPLETE").putExtra("extra_download_id", id));
		}

		/** Tells the observers of ALL_DOWNLOADS, at most every 100 ms while the bytes come in. */
		private void report(boolean always) {
			long now = System.currentTimeMillis();
			if (always || now - lastReport >= 100) {
				lastReport = now;
				context.getContentResolver().notifyChange(ALL_DOWNLOADS, null);
			}
		}
	}

	/** Starts downloading url into the download folder as <packageName>.apk; gives the new id. */
	static synchronized int start(Context context, String url, String packageName, String title) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null)
			dir = new File(context.getFilesDir(), "downloads");
		dir.mkdirs();
		Download download = new Download(context, downloads.size() + 1, url, packageName, title, new File(dir, packageName + ".apk"));
		downloads.add(download);
		new Thread(download, "download-" + download.id).start();
		return download.id;
	}

	static synchronized Download get(int id) {
		return id >= 1 && id <= downloads.size() ? downloads.get(id - 1) : null;
	}

	static synchronized List<Download> list() {
		return new ArrayList<Download>(downloads);
	}

	static boolean stop(int id) {
		Download download = get(id);
		if (download == null || download.status != RUNNING)
			return false;
		download.stopped = true;
		return true;
	}

	static boolean resume(int id) {
		Download download = get(id);
		if (download == null)
			return false;
		synchronized (download) {
			if (download.status != PAUSED && !download.stopped)
				return false;
			download.stopped = false;
			if (download.status == PAUSED) {
				download.status = RUNNING;
				new Thread(download, "download-" + id).start();
			}
			return true;
		}
	}
}

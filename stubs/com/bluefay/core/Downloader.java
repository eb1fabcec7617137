// Stand-in for the bluefay framework's downloader with progress (outside library, not served by any registry): GETs with HttpURLConnection, reporting bytes read.
package com.bluefay.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
	private final String uri;
	private ProgressListener listener;

	public Downloader(String uri) {
		this.uri = uri;
	}

	public void setProgressListener(ProgressListener listener) {
		this.listener = listener;
	}

	/** The body, null on failure; the listener hears onProgress(read, total or -1) and onStatus(0) when done. */
	public byte[] fetch() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			int total = conn.getContentLength();
			ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(total, 8192));
			try (InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[8192];
				int read = 0;
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
					read += n;
					if (listener != null)
						listener.onProgress(read, total);
				}
			}
			if (listener != null)
				listener.onStatus(0);
			return out.toByteArray();
		} catch (IOException e) {
			Log2.error("Download " + uri + " failed: " + e);
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}

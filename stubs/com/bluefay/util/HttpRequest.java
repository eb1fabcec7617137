// Stand-in for the bluefay framework's HTTP request (outside library, not served by any registry): fetches with HttpURLConnection.
package com.bluefay.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequest {
	private final String url;

	public HttpRequest(String url) {
		this.url = url;
	}

	/** The response body of a GET, null on failure. */
	public byte[] get() {
		return request(null);
	}

	/** The response body of a POST of body, null on failure. */
	public byte[] post(byte[] body) {
		return request(body);
	}

	private byte[] request(byte[] body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body);
				}
			}
			try (InputStream in = conn.getInputStream()) {
				return in.readAllBytes();
			}
		} catch (IOException e) {
			Log2.error("HTTP " + url + " failed: " + e);
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}

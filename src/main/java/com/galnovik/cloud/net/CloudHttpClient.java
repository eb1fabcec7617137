package com.galnovik.cloud.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bluefay.log.Log2;
import com.bluefay.util.FileUtil;
import com.bluefay.util.FileUtils;
import com.galnovik.cloud.data.CloudConfig;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests to the cloud server. Every method blocks, so callers run it off the UI thread.
 */
public final class CloudHttpClient {

	/**
	 * The body of a GET as text, null when the request fails.
	 */
	public String get(String url) {
		byte[] body = request(url, null);
		return body == null ? null : new String(body);
	}

	/**
	 * Downloads the address book zip to CloudConfig.getDownloadZipPath and returns that path. A
	 * refused token ({"Code":-999}) gives "-999", any other failure null.
	 */
	public String downloadZip(Context context, String url) {
		byte[] body = request(url, null);
		if (body == null) {
			return null;
		}
		if (body.length > 0 && body[0] == '{') {
			try {
				if (new JSONObject(new String(body)).optInt("Code") == -999) {
					return "-999";
				}
			} catch (JSONException e) {
				Log2.log("not a zip: " + e);
			}
			return null;
		}
		String path = CloudConfig.getDownloadZipPath(context);
		try (OutputStream out = new FileOutputStream(path)) {
			out.write(body);
		} catch (IOException e) {
			Log2.log("save zip failed: " + e);
			return null;
		}
		return path;
	}

	/**
	 * Posts the zip file at zipPath as the request body.
	 */
	public HttpResult postZip(String url, String zipPath) {
		byte[] zip = FileUtil.readFile(zipPath);
		if (zip == null) {
			return new HttpResult(0, null);
		}
		byte[] body = request(url, zip);
		return body == null ? new HttpResult(0, null) : new HttpResult(1, new String(body));
	}

	/**
	 * The image at url, null when it cannot be fetched or decoded.
	 */
	public Bitmap downloadBitmap(String url) {
		byte[] body = request(url, null);
		return body == null ? null : BitmapFactory.decodeByteArray(body, 0, body.length);
	}

	private static byte[] request(String url, byte[] post) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (post != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/zip");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(post);
				}
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log2.log("http status " + conn.getResponseCode());
				return null;
			}
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				return FileUtils.copy(in, body) ? body.toByteArray() : null;
			}
		} catch (IOException e) {
			Log2.log("http failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

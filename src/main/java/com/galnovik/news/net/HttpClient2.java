package com.galnovik.news.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import com.bluefay.b.g;

/**
 * Fetches the news lists, feeds and articles as text.
 */
public final class HttpClient2 {
    private static final int TIMEOUT = 10000;

    private static String fetch(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                g.a("HTTP " + conn.getResponseCode() + " from " + url, new Object[0]);
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1;) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }

    /** The body of a GET; null when it failed. */
    public static String get(String url) {
        try {
            return fetch(url);
        } catch (IOException e) {
            g.a("get " + url + " failed: " + e, new Object[0]);
            return null;
        }
    }

    /** The body of a GET; "time_out" when the server did not answer in time, null on other failures. */
    public final String getWithTimeout(String url) {
        try {
            return fetch(url);
        } catch (SocketTimeoutException e) {
            return "time_out";
        } catch (IOException e) {
            g.a("get " + url + " failed: " + e, new Object[0]);
            return null;
        }
    }
}

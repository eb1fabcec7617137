// Stand-in for the bluefay framework's HTTP helper under its HttpUtils name (outside library, not served by any registry).
package com.bluefay.util;

public class HttpUtils {
	/** The body of a GET, null on failure. */
	public static byte[] get(String url) {
		return new HttpRequest(url).get();
	}
}

// Stand-in for the bluefay framework's HTTP helper under its core name (outside library, not served by any registry): the util HttpRequest, plus static GETs.
package com.bluefay.core;

import java.nio.charset.StandardCharsets;

public class Http extends com.bluefay.util.HttpRequest {
	public Http(String url) {
		super(url);
	}

	/** The body of a GET, null on failure. */
	public static byte[] fetchBytes(String url) {
		return new Http(url).get();
	}

	/** The body of a GET as UTF-8 text, null on failure. */
	public static String fetchString(String url) {
		byte[] data = fetchBytes(url);
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}
}

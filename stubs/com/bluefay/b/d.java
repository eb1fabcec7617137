// Stand-in for the bluefay framework's obfuscated HTTP helper (outside library, not served by any registry): a(url) = the body of a GET, null on failure.
package com.bluefay.b;

public class d {
	public static byte[] a(String url) {
		return com.bluefay.util.HttpUtils.get(url);
	}
}

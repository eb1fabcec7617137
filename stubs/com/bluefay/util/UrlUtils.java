// Stand-in for the bluefay framework's URL helper (outside library, not served by any registry): normalize turns a URL into one file name.
package com.bluefay.util;

public class UrlUtils {
	/** The URL with every character but letters, digits and . - _ ? : turned into '_'. */
	public static String normalize(String url) {
		StringBuilder name = new StringBuilder(url.length());
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			boolean keep = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '.' || c == '-' || c == '_' || c == '?' || c == ':';
			name.append(keep ? c : '_');
		}
		return name.toString();
	}
}

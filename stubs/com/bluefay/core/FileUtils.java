// Stand-in for the bluefay framework's file helper under its core name (outside library, not served by any registry).
package com.bluefay.core;

import android.net.Uri;

public class FileUtils {
	/** The last path segment of a URL (or path), without its query. */
	public static String fileNameOf(String url) {
		String name = Uri.parse(url).getLastPathSegment();
		return name != null ? name : com.bluefay.util.FileUtils.getFileName(url);
	}

	/** Writes data to path (a "file://" prefix allowed). */
	public static boolean saveBytes(String path, byte[] data) {
		if (path.startsWith("file://"))
			path = path.substring(7);
		return com.bluefay.util.FileUtils.writeFile(path, data);
	}

	public static boolean writeBytes(String path, byte[] data) {
		return com.bluefay.util.FileUtils.writeFile(path, data);
	}
}

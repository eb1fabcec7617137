// Stand-in for the bluefay framework's file utilities under their common name (outside library, not served by any registry).
package com.bluefay.common;

import java.io.File;

public class FileUtils extends com.bluefay.util.FileUtils {
	/** The name of the file at a path or URL, without its folder and its extension. */
	public static String getFileName(String path) {
		String name = com.bluefay.util.FileUtils.getFileName(path);
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	public static boolean exists(String path) {
		return com.bluefay.b.c.e(path);
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	/** The whole file, null when it cannot be read. */
	public static byte[] readBytes(String path) {
		return com.bluefay.util.FileUtil.readFile(path);
	}
}

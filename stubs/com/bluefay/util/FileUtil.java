// Stand-in for the bluefay framework's file helper under its FileUtil name (outside library, not served by any registry).
package com.bluefay.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileUtil {
	public static boolean copy(InputStream in, OutputStream out) {
		return FileUtils.copy(in, out);
	}

	/** The file's bytes, null when it cannot be read. */
	public static byte[] readFile(String path) {
		try {
			return Files.readAllBytes(Paths.get(path));
		} catch (IOException e) {
			Log2.error(e);
			return null;
		}
	}

	public static boolean writeFile(String path, byte[] data) {
		return FileUtils.writeFile(path, data);
	}
}

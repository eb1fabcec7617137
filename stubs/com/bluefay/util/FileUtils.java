// Stand-in for the bluefay framework's file utilities (outside library, not served by any registry).
package com.bluefay.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	/** The part of a path or URL after its last '/'. */
	public static String getFileName(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** Copies in to out (neither is closed); false on a read or write error. */
	public static boolean copy(InputStream in, OutputStream out) {
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			return true;
		} catch (IOException e) {
			Log2.error(e);
			return false;
		}
	}

	public static boolean writeFile(String path, byte[] data) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(data);
			return true;
		} catch (IOException e) {
			Log2.error(e);
			return false;
		}
	}
}

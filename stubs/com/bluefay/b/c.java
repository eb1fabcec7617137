// Stand-in for the bluefay framework's obfuscated file helper (outside library, not served by any registry): a = copy a stream, e = does the file exist.
package com.bluefay.b;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class c {
	public static boolean a(InputStream in, OutputStream out) {
		return com.bluefay.util.FileUtils.copy(in, out);
	}

	public static boolean e(String path) {
		return path != null && new File(path).exists();
	}
}

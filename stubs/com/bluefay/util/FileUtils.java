// Stand-in for the bluefay framework's file utilities (outside library, not served by any registry).
package com.bluefay.util;

import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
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

// Stand-in for the bluefay framework's obfuscated date helper (outside library, not served by any registry): a(pattern) = the current time in that pattern.
package com.bluefay.b;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class b {
	public static String a(String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}
}

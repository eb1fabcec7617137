// Stand-in for the bluefay framework's obfuscated format helper (outside library, not served by any registry): a = a size in bytes as text, b = a time as date and time text.
package com.bluefay.b;

import java.text.DateFormat;
import java.util.Date;

public class k {
	public static String a(long size) {
		if (size < 1024)
			return size + " B";
		if (size < 1024 * 1024)
			return String.format("%.1f KB", size / 1024.0);
		return String.format("%.1f MB", size / (1024.0 * 1024.0));
	}

	/** time in seconds since 1970, as MMS expiry times are. */
	public static String b(long time) {
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(time * 1000L));
	}
}

// Stand-in for the bluefay framework's obfuscated logger (outside library, not served by any registry): a = debug, c = error.
package com.bluefay.b;

import com.bluefay.log.Log2;

public class g {
	public static void a(String msg, Object... args) {
		Log2.debug(msg, args);
	}

	public static void a(String msg, Throwable t) {
		Log2.debug(msg, t);
	}

	public static void a(Throwable t) {
		Log2.debug(t);
	}

	/** Info level. */
	public static void b(String msg, Object... args) {
		Log2.info(msg, args);
	}

	public static void c(String msg) {
		Log2.error(msg);
	}
}

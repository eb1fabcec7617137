package com.galnovik.appstore.image;

public final class LoaderConfig {
	public static String baseUrl;
	public static String userAgent;
	/**
	 * Cache hits are logged only when both this flag and a task's logEnabled are true.
	 */
	public static boolean debug = false;
}

/*
 * Static settings shared across the app; debug, false by default, must be true for IconLoadTask to
 * log.
 */
package com.galnovik.appstore.image;

public final class LoaderConfig {
	public static String deviceId;
	public static String versionCode;
	public static boolean debug = false;
}

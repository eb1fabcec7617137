package com.galnovik.os.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Facts about the installed build, read from the application's context.
 */
public final class SystemUtils {
	private SystemUtils() {
	}

	/**
	 * The distribution channel from the manifest meta-data UMENG_CHANNEL, or "default" when the
	 * build names none.
	 */
	public static String getChannel() {
		final Context context = com.bluefay.e.a_2.a();
		try {
			final ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				final Object channel = info.metaData.get("UMENG_CHANNEL");
				if (channel != null && channel.toString().length() > 0) {
					return channel.toString();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// Our own package is always installed; fall through to the default.
		}
		return "default";
	}

	/**
	 * True when a theme archive is installed: lib/libtheme.so in the app's data directory, the
	 * file the launcher's ThemeIconProvider reads its icons from.
	 */
	public static boolean isThemed() {
		final Context context = com.bluefay.e.a_2.a();
		return new File(context.getFilesDir().getParentFile(), "lib/libtheme.so").isFile();
	}

	/**
	 * Whether the SMS/MMS provider hands out thread snippets already decoded. The platform's
	 * provider stores MMS subjects raw with their charset in snippet_cs, so callers decode them.
	 */
	public static boolean decodesSnippets() {
		return false;
	}
}

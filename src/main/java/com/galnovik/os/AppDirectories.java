/*
 * Lazily created singleton that resolves the app's internal data directory, an external data
 * directory and a "geak" folder on external storage, creating subfolders on request. The
 * constructor falls back to a path built from the package name when getFilesDir is null. It falls
 * back to the geak folder when there is no external cache directory. readPref and writePref store
 * strings in multi-process SharedPreferences named after the package, using a Context obtained
 * statically.
 */
package com.galnovik.os;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

public final class AppDirectories {
	/**
	 * Not synchronized, and the Context of the first getInstance call decides every path.
	 */
	private static AppDirectories instance;
	private File internalDataDir;
	private File osDir;
	private File externalDataDir;

	private AppDirectories(Context context) {
		File filesDir = context.getFilesDir();
		// Uses the parent of the files directory; for example, /data/data/pkg/files gives
		// /data/data/pkg.
		if (filesDir != null)
			internalDataDir = filesDir.getParentFile();
		else {
			internalDataDir = new File("/data/data/" + context.getPackageName());
		}
		osDir = new File(Environment.getExternalStorageDirectory(), "geak");
		File externalCacheDir = context.getExternalCacheDir();
		// The parent of the external cache directory when it exists, otherwise the geak folder
		// itself.
		if (externalCacheDir == null)
			externalDataDir = osDir;
		else
			externalDataDir = externalCacheDir.getParentFile();

		osDir = new File(Environment.getExternalStorageDirectory(), "geak");
		com.bluefay.b.g.a("mInternalDataDir:" + internalDataDir);
		com.bluefay.b.g.a("mExternalDataDir:" + externalDataDir);
		com.bluefay.b.g.a("mExternalOsDir:" + osDir);

		// Only the geak root is created here. mkdir does not create missing parents, and its
		// result is not checked.
		if (osDir.exists())
			return;
		osDir.mkdir();
	}

	public static AppDirectories getInstance(Context context) {
		// Later calls ignore their Context and return the first instance.
		if (instance == null)
			instance = new AppDirectories(context);

		return instance;
	}

	public static String readPref(String key, String defaultValue) {
		Context context = com.bluefay.e.a_2.a();
		// MODE_MULTI_PROCESS matters because GeakApp runs in several processes that share these
		// preferences.
		return context.getSharedPreferences(context.getPackageName(),
				Context.MODE_MULTI_PROCESS).getString(key, defaultValue);
	}

	public static boolean writePref(String key, String value) {
		Context context = com.bluefay.e.a_2.a();
		SharedPreferences.Editor editor = context
				.getSharedPreferences(context.getPackageName(), Context.MODE_MULTI_PROCESS).edit();
		editor.putString(key, value);
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}

	/**
	 * Creates the folder on first use and returns it whether or not mkdir succeeded.
	 */
	private File getExternalSubdir(String dirName) {
		File subdir = new File(externalDataDir, dirName);
		if (!subdir.exists())
			subdir.mkdir();

		return subdir;
	}

	public final File getInternalDataDir() {
		return internalDataDir;
	}

	public final File getInternalSubdir(String dirName) {
		File subdir = new File(internalDataDir, dirName);
		if (!subdir.exists())
			subdir.mkdir();
		return subdir;
	}

	public final File getExternalDataDir() {
		return externalDataDir;
	}

	public final File getOsSubdir(String dirName) {
		File subdir = new File(osDir, dirName);
		if (!subdir.exists())
			subdir.mkdir();
		return subdir;
	}

	public final File getConfigDir() {
		// Config and cache folders both live under the external data directory.
		return getExternalSubdir("config");
	}

	public final File getCacheDir() {
		return getExternalSubdir("cache");
	}
}

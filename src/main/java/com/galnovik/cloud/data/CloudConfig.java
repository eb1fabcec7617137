package com.galnovik.cloud.data;

import android.content.Context;

import com.galnovik.os.AppDirectories;

import java.io.File;

/**
 * Files of the address book transfer, all in /sdcard/geak/cloud. The JSON file's name is the one
 * entry of the zip, so unzipping a download into that folder puts it back at getJsonPath.
 */
public final class CloudConfig {

	private static String path(Context context, String name) {
		return new File(AppDirectories.getInstance(context).getOsSubdir("cloud"), name)
				.getAbsolutePath();
	}

	public static String getJsonPath(Context context) {
		return path(context, "contacts.json");
	}

	public static String getUploadZipPath(Context context) {
		return path(context, "upload.zip");
	}

	public static String getDownloadZipPath(Context context) {
		return path(context, "download.zip");
	}
}

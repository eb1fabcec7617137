// Stand-in for the bluefay framework's stream helper (outside library, not served by any registry).
package com.bluefay.util;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class StreamUtils {
	/** Opens http(s) URLs over the network, android.resource://, file:// and content:// through the ContentResolver, and plain paths as files. */
	public static InputStream openStream(Context context, String uri) throws IOException {
		String scheme = Uri.parse(uri).getScheme();
		if ("http".equals(scheme) || "https".equals(scheme))
			return new URL(uri).openStream();
		if (scheme == null)
			return new FileInputStream(uri);
		// "file://" + a path as it stands on disk (the wallpaper files keep %-escapes in their names)
		if ("file".equals(scheme) && new java.io.File(uri.substring(7)).isFile())
			return new FileInputStream(uri.substring(7));
		return context.getContentResolver().openInputStream(Uri.parse(uri));
	}
}

// Stand-in for the bluefay framework's obfuscated stream opener (outside library, not served by any registry): a(context, uri) opens file://, content://, android.resource:// and http URIs or plain paths, null when it cannot.
package com.bluefay.a;

import android.content.Context;

import com.bluefay.util.Log2;
import com.bluefay.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

public class v {
	public static InputStream a(Context context, String uri) {
		try {
			return StreamUtils.openStream(context, uri);
		} catch (IOException e) {
			Log2.error(uri + ": " + e);
			return null;
		}
	}
}

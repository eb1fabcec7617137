// Stand-in for the bluefay framework's obfuscated thumbnail loader (outside library, not served by any registry): a(url, view) loads, refresh() starts the requested loads.
package com.bluefay.a;

import android.content.Context;
import android.widget.ImageView;

public class q extends com.bluefay.core.AsyncImageLoader {
	public q(Context context) {
		super(context);
	}

	public q(Context context, int width, int height) {
		super(context, 2, width, height);
	}

	public void a(String url, ImageView view) {
		load(url, view);
	}

	public void refresh() {
		loadPending();
	}
}

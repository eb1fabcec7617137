// Stand-in for the bluefay framework's image loader under its common name (outside library, not served by any registry): the thumbnail loader; loadImages() starts the requested loads.
package com.bluefay.common;

import android.content.Context;

public class ImageLoader extends com.bluefay.a.q {
	public ImageLoader(Context context, int width, int height) {
		super(context, width, height);
	}

	public void loadImages() {
		loadPending();
	}
}

// Stand-in for the bluefay framework's image loader under its core name (outside library, not served by any registry): the AsyncImageLoader with a thread count.
package com.bluefay.core;

import android.content.Context;

public class ImageLoader extends AsyncImageLoader {
	public ImageLoader(Context context, int threads) {
		super(context, threads, 0, 0);
	}
}

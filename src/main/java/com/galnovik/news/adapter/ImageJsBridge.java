package com.galnovik.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

/**
 * The "imagelistner" object of the article page: a tapped picture opens in a viewer.
 */
final class ImageJsBridge {
	private Context context;

	ImageJsBridge(Context context) {
		this.context = context;
	}

	@JavascriptInterface
	public final void openImage(String id, String src) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(src), "image/*");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		com.bluefay.a.g.a(context, intent);
	}
}

/*
 * Receives a bitmap from IconLoadTask and sets it on the icon ImageView captured when the task was
 * started.
 */
package com.galnovik.appstore.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galnovik.appstore.image.BitmapCallback;

final class IconLoadCallback implements BitmapCallback {
	final AppListAdapter adapter;
	final ImageView imageView;

	IconLoadCallback(AppListAdapter adapter, ImageView imageView) {
		super();
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}
}

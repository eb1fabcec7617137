/*
 * Receives the result of an IconLoadTask on the main thread; the bitmap may be null.
 */
package com.galnovik.appstore.image;

import android.graphics.Bitmap;

public interface BitmapCallback {
	public void onBitmapLoaded(Bitmap bitmap);
}

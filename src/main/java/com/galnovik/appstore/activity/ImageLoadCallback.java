/*
 * Puts a loaded icon bitmap into the row ImageView it was created for. AppListScrollListener
 * creates one of these per visible row on each idle.
 */
package com.galnovik.appstore.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galnovik.appstore.image.BitmapCallback;

final class ImageLoadCallback implements BitmapCallback {
    final AppListScrollListener parent;
    final ImageView imageView;

    ImageLoadCallback(AppListScrollListener parent, ImageView imageView) {
        this.parent = parent;
        this.imageView = imageView;
    }

    public final void onBitmapLoaded(Bitmap bitmap) {
        this.imageView.setImageBitmap(bitmap);
    }
}

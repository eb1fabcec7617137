package com.galnovik.appstore.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galnovik.appstore.image.BitmapCallback;

final class ImageLoadCallback implements BitmapCallback {
    final AppListScrollListener parent;
    final ImageView imageView;

    ImageLoadCallback(AppListScrollListener parent2, ImageView imageview) {
        parent = parent2;
        imageView = imageview;
    }

    public final void onBitmapLoaded(Bitmap paramBitmap) {
        // Sets the loaded bitmap on the ImageView that was captured when the load started.
        this.imageView.setImageBitmap(paramBitmap);
    }
}

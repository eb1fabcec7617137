package com.galnovik.news.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows a loaded bitmap in its view, unless the view was meanwhile given another URL.
 */
final class ImageResultHandler extends Handler {
    final ImageLoader loader;
    private String url;
    private ImageView imageView;

    ImageResultHandler(ImageLoader loader, String url, ImageView imageView) {
        this.loader = loader;
        this.url = url;
        this.imageView = imageView;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (url.equals(imageView.getTag())) {
            imageView.setImageBitmap((Bitmap) msg.obj);
            imageView.setVisibility(View.VISIBLE);
        }
    }
}

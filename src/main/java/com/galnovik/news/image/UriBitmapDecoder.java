package com.galnovik.news.image;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.bluefay.util.Log2;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an android.resource:// or content:// image, sampled down to the requested height.
 */
final class UriBitmapDecoder {

    static Bitmap decode(Context context, String url, int reqHeight) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(url);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            InputStream in = resolver.openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sampleRatio = options.outHeight / reqHeight;
            options.inSampleSize = sampleRatio > 0 ? sampleRatio : 1;
            options.inJustDecodeBounds = false;
            in = resolver.openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            Log2.info("cannot read " + url + ": " + e);
            return null;
        }
    }
}

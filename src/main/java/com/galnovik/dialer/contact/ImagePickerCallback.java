package com.galnovik.dialer.contact;

import android.net.Uri;

import java.io.FileNotFoundException;

/**
 * Where a picked picture goes.
 */
abstract class ImagePickerCallback {

    ImagePickerCallback(ImagePickerHandler handler) {
    }

    /**
     * Nothing usable was picked: the picture is dropped.
     */
    public abstract void clear();

    /**
     * The URI given to the picker when it was started.
     */
    public abstract Uri getPendingUri();

    public abstract void loadImage(Uri uri) throws FileNotFoundException;
}

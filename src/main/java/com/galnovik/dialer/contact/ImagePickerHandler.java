package com.galnovik.dialer.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.FileNotFoundException;

/**
 * Asks a gallery app for a picture and hands the result to the callback.
 */
abstract class ImagePickerHandler {
    static final int REQUEST_PICK_PHOTO = 1001;
    final Context context;

    ImagePickerHandler(Context context) {
        this.context = context;
    }

    public abstract ImagePickerCallback getCallback();

    /**
     * For a picker given a URI to write the picture to: lets the apps that take intent use it.
     */
    public abstract void grantUriPermissions(Intent intent, Uri uri);

    protected abstract void revokeUriPermissions(Uri uri);

    public abstract void startPicker(Intent intent, int requestCode, Uri uri);

    final void pickPhoto() {
        startPicker(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_PHOTO, null);
    }

    /**
     * False for a result of another request. A picker that answers without a URI has written
     * to the pending one.
     */
    final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_PHOTO) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            ImagePickerCallback callback = getCallback();
            Uri picked = data != null && data.getData() != null ? data.getData() : callback.getPendingUri();
            try {
                if (picked == null) {
                    callback.clear();
                } else {
                    callback.loadImage(picked);
                }
            } catch (FileNotFoundException e) {
                callback.clear();
            }
        }
        return true;
    }
}

/*
 * Picker callback that connects the shared image-picking flow to the contact editor. It clears the
 * editor's photo, returns the URI the editor saved when the picker started, and for a picked image
 * records its URI, loads a bitmap and shows it.
 */
package com.galnovik.dialer.contact;

import android.graphics.Bitmap;
import android.net.Uri;

import com.galnovik.dialer.util.ContactPhotoLoader;

import java.io.FileNotFoundException;

final class EditorImagePickerCallback extends ImagePickerCallback {
	final EditorImagePickerHandler handler;

    private EditorImagePickerCallback(EditorImagePickerHandler handler) {
        super(handler);
        this.handler = handler;
    }

    /**
     * The byte argument is ignored and only selects this package-visible constructor over the
     * private one.
     */
    EditorImagePickerCallback(EditorImagePickerHandler handler, byte marker) {
        this(handler);
    }

    @Override
    public final void clear() {
        ContactEditorFragment.clearPhoto(this.handler.fragment);
    }

    @Override
    public final Uri getPendingUri() {
        return this.handler.fragment.pendingPhotoUri;
    }

    @Override
    public final void loadImage(Uri uri) throws FileNotFoundException {
        // The URI is stored before loading, so it stays set even if the load throws
        // FileNotFoundException.
        this.handler.fragment.photoUri = uri;
        Bitmap bitmap = ContactPhotoLoader.load(this.handler.context, uri);
        ContactEditorFragment.showPhoto(this.handler.fragment, bitmap);
    }
}

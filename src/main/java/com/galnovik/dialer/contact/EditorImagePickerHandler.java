/*
 * Image-picker handler for the contact editor. Starting the picker saves the target URI on the
 * editor fragment and launches the intent from that fragment, so the result comes back to it and
 * the callback can read the URI again. On older platforms it also grants, and later revokes, URI
 * access for the apps that can handle the picker intent.
 */
package com.galnovik.dialer.contact;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import java.util.Iterator;

final class EditorImagePickerHandler extends ImagePickerHandler {
	final ContactEditorFragment fragment;
    /**
     * Created once in the constructor and returned by every getCallback call.
     */
    private final ImagePickerCallback callback;

    public EditorImagePickerHandler(ContactEditorFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
        // The callback keeps this handler so it can reach the editor fragment and the context.
        this.callback = new EditorImagePickerCallback(this, ((byte)0));
    }

    @Override
    public final ImagePickerCallback getCallback() {
        return this.callback;
    }

    @Override
    public final void grantUriPermissions(Intent intent, Uri uri) {
        // Below API 16 only, read and write access is granted to every activity that can
        // handle the intent.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // Each package that can handle the intent gets both grants, so whichever app handles
            // the pick can read and write the URI.
            Iterator iterator = this.context.getPackageManager().queryIntentActivities(intent, 0).iterator();
            while(iterator.hasNext()) {
                Object info = iterator.next();
                this.context.grantUriPermission(((ResolveInfo)info).activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
    }

    @Override
    protected final void revokeUriPermissions(Uri uri) {
        // Revocation uses the same version check, so on API 16 and later neither grant nor revoke
        // runs.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.context.revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    @Override
    public final void startPicker(Intent intent, int requestCode, Uri uri) {
        // The URI must be saved before the activity starts, because the callback's getPendingUri
        // reads it back when the result arrives.
        this.fragment.pendingPhotoUri = uri;
        this.fragment.startActivityForResult(intent, requestCode);
    }
}

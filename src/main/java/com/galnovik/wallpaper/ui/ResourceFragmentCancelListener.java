package com.galnovik.wallpaper.ui;

import android.content.DialogInterface;

/**
 * Cancel listener for a ResourceFragment. Cancelling triggers no action, and the dialog simply
 * closes.
 */
final class ResourceFragmentCancelListener implements DialogInterface.OnCancelListener {
    final ResourceFragment fragment;

    ResourceFragmentCancelListener(ResourceFragment resourceFragment) {
        super();
        fragment = resourceFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}

package com.galnovik.cloud.ui;

import android.content.DialogInterface;

/**
 * Cancel button of the empty-contacts dialog: nothing is uploaded.
 */
final class ContactSyncCancelListener implements DialogInterface.OnClickListener {
    final ContactFragment fragment;

    ContactSyncCancelListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

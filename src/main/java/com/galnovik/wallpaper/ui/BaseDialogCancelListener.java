/*
 * Cancel listener set on BaseDialogActivity's progress dialog. Its onCancel takes no action, so a
 * cancel only closes the dialog.
 */
package com.galnovik.wallpaper.ui;

import android.content.DialogInterface;

final class BaseDialogCancelListener implements DialogInterface.OnCancelListener {
    final BaseDialogActivity activity;

    BaseDialogCancelListener(BaseDialogActivity basedialogactivity) {
        activity = basedialogactivity;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface) { }
}

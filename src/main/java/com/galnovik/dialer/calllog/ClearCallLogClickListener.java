/*
 * Handles the OK button of the clear-call-log dialog. It shows an indeterminate progress dialog
 * that cannot be cancelled and starts ClearCallLogTask, which reads the resolver and dialog fields
 * from this listener.
 */
package com.galnovik.dialer.calllog;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;

import com.galnovik.dialer.AppResources;

final class ClearCallLogClickListener implements DialogInterface.OnClickListener {
    final ContentResolver resolver;
    final ClearCallLogDialog dialog;

    ClearCallLogClickListener(ClearCallLogDialog dialog, ContentResolver resolver) {
        this.dialog = dialog;
        this.resolver = resolver;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The arguments make the progress dialog indeterminate and not cancellable, so it stays up
        // until the task dismisses it.
        ProgressDialog progressDialog = ProgressDialog.show(this.dialog.getActivity(), this.dialog.getString(AppResources.clearingCallLog), "", true, false);
        ClearCallLogTask task = new ClearCallLogTask(this, progressDialog);
        progressDialog.show();
        task.execute();
    }
}

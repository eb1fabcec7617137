/*
 * Deletes every row under CallLog.Calls.CONTENT_URI in the background, because a null selection
 * matches all rows. On completion it dismisses the progress dialog and notifies the requester if
 * one can still be reached.
 */
package com.galnovik.dialer.calllog;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.provider.CallLog;

final class ClearCallLogTask extends AsyncTask {
    final ClearCallLogClickListener clickListener;
    final ProgressDialog progressDialog;

    ClearCallLogTask(ClearCallLogClickListener clickListener, ProgressDialog progressDialog) {
        super();
        this.clickListener = clickListener;
        this.progressDialog = progressDialog;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        this.clickListener.resolver.delete(CallLog.Calls.CONTENT_URI, null, null);
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        this.progressDialog.dismiss();
        // There is no callback if the dialog never got a listener or the referenced listener has
        // been garbage-collected.
        CallLogClearListener listener = this.clickListener.dialog.listener == null ? null : (CallLogClearListener) this.clickListener.dialog.listener.get();
        if(listener != null) {
            listener.onCallLogCleared();
        }
    }

}

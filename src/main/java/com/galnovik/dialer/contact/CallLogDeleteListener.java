/*
 * Dialog button handler that deletes one call-log row by its id and shows a long toast when the
 * provider reports a deleted row.
 */
package com.galnovik.dialer.contact;

import android.content.Context;
import android.content.DialogInterface;
import android.provider.CallLog;
import android.widget.Toast;

import com.galnovik.dialer.AppResources;

final class CallLogDeleteListener implements DialogInterface.OnClickListener {
	final CallDetailFragment.CallDetailPopupFragment popupFragment;
	final long callId;
    final Context context;

    CallLogDeleteListener(CallDetailFragment.CallDetailPopupFragment popupFragment, long callId, Context context) {
        this.popupFragment = popupFragment;
        this.callId = callId;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A non-positive id skips the provider call entirely, and the toast appears only when
        // delete reports at least one row removed, so a missing row gives no message.
        if(this.callId> 0 && (this.context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "_id = ?", new String[]{String.valueOf(this.callId)}) > 0)) {
            Toast.makeText(this.context, AppResources.delete_success, Toast.LENGTH_LONG).show();
        }
    }
}

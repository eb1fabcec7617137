/*
 * Confirm handler that deletes every call log row whose number column equals this exact string,
 * and shows a toast only when at least one row was removed.
 */
package com.galnovik.dialer.calllog;

import android.content.Context;
import android.content.DialogInterface;
import android.provider.CallLog;
import android.widget.Toast;

import com.galnovik.dialer.AppResources;

final class NumberDeleteListener implements DialogInterface.OnClickListener {
    final CallLogFragment.CallLogPopupFragment fragment;
    final Context context;
    final String number;

    NumberDeleteListener(CallLogFragment.CallLogPopupFragment fragment, Context context, String number) {
        this.fragment = fragment;
        this.context = context;
        this.number = number;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean deleted = this.context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "number = ?", new String[]{this.number}) > 0;
        if(deleted) {
            Toast.makeText(this.context, AppResources.numberDeleted, Toast.LENGTH_LONG).show();
        }
    }
}

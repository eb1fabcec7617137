/*
 * Confirmation dialog for deleting the whole call log. Its OK button runs
 * ClearCallLogClickListener with the activity's ContentResolver, and once the deletion finishes,
 * ClearCallLogTask reports to the requester through the weak listener reference.
 */
package com.galnovik.dialer.calllog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.os.Bundle;

import bluefay.app.AlertDialogBuilder;

import com.galnovik.dialer.AppResources;

import java.lang.ref.WeakReference;

public class ClearCallLogDialog extends DialogFragment {
    /**
     * Weak, so the dialog does not keep the requester alive. It is set only by showClearDialog, so
     * a dialog that the framework recreates has a null field and no callback fires.
     */
    WeakReference listener;

    /**
     * This is the only path that sets the listener; the tag "clear_call_log" identifies the
     * fragment in the manager.
     */
    public static void showClearDialog(FragmentManager manager, CallLogClearListener clearListener) {
        final ClearCallLogDialog dialog = new ClearCallLogDialog();
        dialog.listener = new WeakReference(clearListener);
        dialog.show(manager, "clear_call_log");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ContentResolver resolver = getActivity().getContentResolver();
        final DialogInterface.OnClickListener listener = new ClearCallLogClickListener(this, resolver);
        return new AlertDialogBuilder(getActivity())
                        .setTitle(AppResources.clearCallLogTitle).setMessage(AppResources.clearCallLogMessage)
                .setNegativeButton((DialogInterface.OnClickListener)null)
                .setPositiveButton(android.R.string.ok, listener)
                .setCancelable(true)
                .create();
    }
}

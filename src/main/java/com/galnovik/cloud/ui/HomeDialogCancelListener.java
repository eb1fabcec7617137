package com.galnovik.cloud.ui;

import android.content.DialogInterface;

import com.bluefay.preference.PSPreferenceFragment;

/**
 * Cancel button of the data-use prompt: the prompt stays due and nothing opens.
 */
class HomeDialogCancelListener implements DialogInterface.OnClickListener {

    HomeDialogCancelListener(PSPreferenceFragment fragment) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

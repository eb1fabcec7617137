package com.galnovik.cloud.ui;

import android.content.DialogInterface;

/**
 * Cancel button of the data-use prompt: the prompt stays due and nothing opens.
 */
final class HomeDialogCancelListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    HomeDialogCancelListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

package com.galnovik.dialer.contact;

import android.content.DialogInterface;

/**
 * Deletes the selected contacts from the SIM card picked in the chooser.
 */
final class SimConfirmListener implements DialogInterface.OnClickListener {
    final SimMultiChoiceFragment fragment;
    final SimChoiceAdapter adapter;

    SimConfirmListener(SimMultiChoiceFragment fragment, SimChoiceAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new ContactDeleteTask(fragment.activity, adapter.getSimUri(which), fragment.getSelectedNames(),
                fragment.getSelectedNumbers(), fragment.selectionCallback).execute(new Void[0]);
        fragment.selectedIds.clear();
    }
}

package com.galnovik.dialer.contact;

import android.widget.Toast;

import com.bluefay.core.Callback;
import com.galnovik.dialer.AppResources;
import com.galnovik.dialer.R;

/**
 * After the selected SIM contacts went: says how it went and reads the card again.
 */
final class SimSelectionCallback implements Callback {
    final SimMultiChoiceFragment fragment;

    SimSelectionCallback(SimMultiChoiceFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * code 1: every contact was deleted.
     */
    @Override
    public void onResult(int code, String message, Object data) {
        if (!fragment.isAdded()) {
            return;
        }
        Toast.makeText(fragment.activity, code == 1 ? AppResources.delete_success : R.string.sim_delete_failed,
                Toast.LENGTH_SHORT).show();
        fragment.getLoaderManager().restartLoader(180, null, fragment);
        fragment.refreshOptionsMenu();
    }
}

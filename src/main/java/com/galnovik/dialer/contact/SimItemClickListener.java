package com.galnovik.dialer.contact;

import android.view.View;
import android.widget.AdapterView;

/**
 * Checks or unchecks the tapped SIM contact (its id) and refreshes the menu.
 */
final class SimItemClickListener implements AdapterView.OnItemClickListener {
    final SimMultiChoiceFragment fragment;

    SimItemClickListener(SimMultiChoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Long key = Long.valueOf(parent.getItemIdAtPosition(position));
        if (!fragment.selectedIds.remove(key)) {
            fragment.selectedIds.add(key);
        }
        fragment.updateItemChecked(position);
        fragment.refreshOptionsMenu();
    }
}

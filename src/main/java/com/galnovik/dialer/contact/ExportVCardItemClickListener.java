/*
 * Item click handler that toggles the clicked row's id in the fragment's selected ids, then
 * refreshes the selection menu in both cases.
 */
package com.galnovik.dialer.contact;

import android.view.View;
import android.widget.AdapterView;

final class ExportVCardItemClickListener implements AdapterView.OnItemClickListener {
	final ContactExportVCardFragment fragment;

    ExportVCardItemClickListener(ContactExportVCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
    	// The long id is boxed, so remove drops the matching value and is not read as an index.
    	if (this.fragment.selectedIds.contains(id)) {
			this.fragment.selectedIds.remove(id);
			fragment.showSelectionMenu();
		}else {
			this.fragment.selectedIds.add(id);
			fragment.showSelectionMenu();
		}
    	
    }
}

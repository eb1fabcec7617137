/*
 * Cursor adapter for the vCard export list. Each row is a checkable contact item that shows a name
 * and phone label. Binding a row reports its position and id to the fragment so the checked state
 * can be restored, and the search match is shown only while filtering.
 */
package com.galnovik.dialer.contact;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnovik.dialer.DialerLayouts;
import com.galnovik.dialer.widget.CheckableCursorAdapter;

final class ExportVCardAdapter extends CheckableCursorAdapter {
	final ContactExportVCardFragment fragment;

    public ExportVCardAdapter(ContactExportVCardFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public final void bindView(View itemView, Context context, Cursor cursor) {
        ContactCheckedItemView view = (ContactCheckedItemView)itemView;
        // Column 0 is the row id passed to the fragment. Columns 1, 2 and 5 hold the name, type
        // and custom label handed to bindLabel.
        long phoneId = cursor.getLong(0);
        this.fragment.updateItemChecked(cursor.getPosition(), phoneId);

        int phoneType = cursor.getInt(2);
        String phoneName = cursor.getString(1);
        String phoneLabel = cursor.getString(5);

        bindLabel(view.nameView, phoneType, phoneName, phoneLabel);

        // Outside filtering both the query and the match text are set to null, so a recycled row
        // does not keep match text from a filtered binding.
        String query = this.fragment.isFiltering() ? this.fragment.getQuery() : null;
        view.setQuery(query);
        view.bindCursor(cursor);

        if(this.fragment.isFiltering()) {
            view.bindMatch(cursor);
        }
        else {
            view.setMatchText(null);
        }
				
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list attaches the inflated row itself.
        return LayoutInflater.from(context).inflate(DialerLayouts.contact_checked_item, parent, false);
    }
}

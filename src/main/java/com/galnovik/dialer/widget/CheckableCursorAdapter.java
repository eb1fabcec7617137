package com.galnovik.dialer.widget;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * Rows of a list whose items are checked one by one (the rows are ContactCheckedItemViews).
 */
public abstract class CheckableCursorAdapter extends CursorAdapter {

    public CheckableCursorAdapter(Context context) {
        super(context, null, 0);
    }

    /**
     * The name and, after it, the kind of the number (type, or label for a custom type).
     */
    protected void bindLabel(TextView view, int type, String name, String label) {
        view.setText(name + "  (" + Phone.getTypeLabel(view.getResources(), type, label) + ")");
    }
}

package com.galnovik.dialer.contact;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnovik.dialer.DialerLayouts;
import com.galnovik.dialer.widget.CheckableCursorAdapter;

/**
 * The SIM card's contacts (rows _id, name, number) with their check boxes. While loading is
 * paused (the list flings), rows get no avatar; they get it when it resumes.
 */
final class SimContactAdapter extends CheckableCursorAdapter {
    final SimMultiChoiceFragment fragment;
    private boolean paused;

    SimContactAdapter(SimMultiChoiceFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void bindView(View itemView, Context context, Cursor cursor) {
        ContactCheckedItemView view = (ContactCheckedItemView) itemView;
        fragment.updateItemChecked(cursor.getPosition());
        view.nameView.setText(cursor.getString(1));
        view.setMatchText(cursor.getString(2));
        if (!paused) {
            view.bindCursor(cursor);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(DialerLayouts.contact_checked_item, parent, false);
    }

    void pauseLoading() {
        paused = true;
    }

    void resumeLoading() {
        if (paused) {
            paused = false;
            notifyDataSetChanged();
        }
    }

    String getDisplayName(int position) {
        return ((Cursor) getItem(position)).getString(1);
    }

    String getNumber(int position) {
        return ((Cursor) getItem(position)).getString(2);
    }
}

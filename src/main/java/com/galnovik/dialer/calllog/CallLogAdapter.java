/*
 * Binds call log cursor rows to ListItemView rows: the name or number, the special-number label, a
 * missed-call color, the call type icon, date, location, avatar, SIM icon and an action target.
 * Columns are read by position, in the order CallLogProjection lists them. The position-based
 * getters move the adapter to that row with getItem and then read getCursor(), so they rely on the
 * shared cursor being positioned by that call.
 */
package com.galnovik.dialer.calllog;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.view.View;

import com.bluefay.util.DateUtils;
import com.galnovik.dialer.DialerColors;
import com.galnovik.dialer.list.ItemActionListener;
import com.galnovik.dialer.list.PhotoCursorAdapter;
import com.galnovik.dialer.sim.GeminiUtils;
import com.galnovik.dialer.util.CallUtils;
import com.galnovik.dialer.util.SpecialNumbers;
import com.galnovik.dialer.widget.ListItemView;

public final class CallLogAdapter extends PhotoCursorAdapter {
    private final int normalColor;
    private final int missedColor;

    public CallLogAdapter(Context context, ItemActionListener listener) {
        super(context, listener);
        normalColor = context.getResources().getColor(DialerColors.callLogNameNormal);
        missedColor = context.getResources().getColor(DialerColors.callLogNameMissed);
    }

    /**
     * Column 3 is display_name; the result is null when there is no item at the position.
     */
    public final String getName(int position) {
        return getItem(position) != null ? getCursor().getString(3) : null;
    }

    /**
     * Column 5 holds the raw number.
     */
    public final String getNumber(int position) {
        return getItem(position) != null ? getCursor().getString(5) : null;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        final long date = cursor.getLong(6);
        final int type = cursor.getInt(7);
        final int photoId = cursor.getInt(2);
        final String name = cursor.getString(3);
        final String number = cursor.getString(5);
        final String geocoded = cursor.getString(9);
        final int specialType = SpecialNumbers.getType(number);

        // bind text data

        final ListItemView listItem = (ListItemView) view;

        // Rows may be reused for other entries, so every branch sets both the text and the
        // visibility of the number line.
        if (!SpecialNumbers.isSpecial(specialType)) {
            if (name != null) {
                listItem.nameText.setText(name);
                listItem.numberText.setVisibility(View.VISIBLE);
            } else {
                listItem.nameText.setText(number);
                listItem.numberText.setVisibility(View.GONE);
            }
            listItem.numberText.setText(number);
        } else {
            // Special numbers show only their label and never the raw number.
            final String specialNumberLabel = SpecialNumbers.getLabel(this.context, specialType);
            listItem.nameText.setText(specialNumberLabel);
            listItem.numberText.setText(specialNumberLabel);
            listItem.numberText.setVisibility(View.GONE);
        }

        listItem.nameText.setTextColor(type == Calls.MISSED_TYPE ? missedColor : normalColor);

        CallUtils.setCallTypeIcon(listItem.callTypeView, type);
        listItem.dateText.setText(DateUtils.formatDate(context, date));

        if(!TextUtils.isEmpty(geocoded)) {
            listItem.locationText.setVisibility(View.VISIBLE);
            listItem.locationText.setText(geocoded);
        } else {
            listItem.locationText.setVisibility(View.GONE);
        }

        // bind avatar

        final String lookupKey = cursor.getString(4);
        bindPhoto(listItem.photoView, photoId, name, lookupKey);
        // The SIM icon is hidden first and shown only when dual-SIM support is active and column
        // 10 holds a valid slot, so a recycled row never keeps a stale icon.
        listItem.simView.setVisibility(View.GONE);
        if(GeminiUtils.geminiActive) {
            final int sim = cursor.getInt(10);
            if(GeminiUtils.isValidSlot(sim)) {
                listItem.simView.setVisibility(View.VISIBLE);
                CallUtils.setSimIcon(listItem.simView, sim);
            }
        }

        final int contactId = cursor.getInt(1);
        // A contact URI needs both a nonzero contact id and a non-empty lookup key; otherwise the
        // action view is bound to the bare number.
        if(contactId != 0 && !TextUtils.isEmpty(lookupKey)) {
            final Uri uri = Contacts.getLookupUri(contactId, lookupKey);
            bindContactUri(listItem.actionView, uri);
        } else {
            bindNumber(listItem.actionView, number);
        }
    }


    /**
     * Uses the same rule as bindView: null unless the row exists, contact_id is nonzero and the
     * lookup key is non-empty.
     */
    public final Uri getLookupUri(int position) {
        final Object cursor = getItem(position);
        if (cursor != null) {
            final int contactId = getCursor().getInt(1);
            final String lookupKey = getCursor().getString(4);
            if (contactId != 0 && !TextUtils.isEmpty(lookupKey)) {
                return Contacts.getLookupUri(contactId, lookupKey);

            } else
                return null;
        } else
            return null;
    }

    public final boolean hasLookupUri(int position) {
        return getLookupUri(position) != null;
    }
}

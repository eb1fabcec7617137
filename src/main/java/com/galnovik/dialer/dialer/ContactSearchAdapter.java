/*
 * Binds search results to list rows, choosing the layout per row from the cursor: a zero date
 * column gives a contact row, any other date a call log row. An empty cursor is shown as three
 * hint rows built from the icon and text arrays, and getCount and getView handle that case
 * themselves. Name highlighting comes from RowBuilder match ranges and number highlighting from
 * the highlight_number column. getName, getNumber and getContactUri all move the shared cursor
 * through getItem before reading columns, so they change its position.
 */
package com.galnovik.dialer.dialer;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bluefay.util.DateFormatUtils;
import com.galnovik.dialer.DialerArrays;
import com.galnovik.dialer.DialerColors;
import com.galnovik.dialer.DialerIcons;
import com.galnovik.dialer.contactdb.MatchRange;
import com.galnovik.dialer.contactdb.RowBuilder;
import com.galnovik.dialer.list.PhotoCursorAdapter;
import com.galnovik.dialer.list.ContactSelectListener;
import com.galnovik.dialer.sim.GeminiUtils;
import com.galnovik.dialer.util.CallUtils;
import com.galnovik.dialer.widget.ListItemView;

import java.util.ArrayList;

public final class ContactSearchAdapter extends PhotoCursorAdapter {
    /**
     * Indexed by hint-row position; the three slots match the three rows getCount reports for an
     * empty result.
     */
    private final int[] emptyIcons = new int[3];
    /**
     * Read by position 0 to 2 in getView, so the resource array must hold at least three strings.
     */
    private final String[] emptyTexts;
    private final int highlightColor;

    public ContactSearchAdapter(Context context, ContactSelectListener listener) {
        super(context, listener);
        this.emptyIcons[0] = DialerIcons.empty_entry_1;
        this.emptyIcons[1] = DialerIcons.empty_entry_2;
        this.emptyIcons[2] = DialerIcons.empty_entry_3;
        this.emptyTexts = context.getResources().getStringArray(DialerArrays.empty_entries);
        this.highlightColor = context.getResources().getColor(DialerColors.search_highlight);
    }

    /**
     * Reads the adapter's cursor, not the argument, which only serves as a null check, so the
     * cursor must already sit on the wanted row. A contact id of 0 or an empty lookup key gives
     * null.
     */
    private Uri lookupUri(Cursor cursor) {
        if (cursor != null) {
            int contactId = getCursor().getInt(1);
            String lookupKey = getCursor().getString(5);
            if (!(contactId == 0 || TextUtils.isEmpty(lookupKey))) {
                return ContactsContract.Contacts.getLookupUri(contactId, lookupKey);
            }
        }
        return null;
    }

    /**
     * Returns the plain text, without spans, when highlightStr is null or empty.
     */
    private SpannableStringBuilder highlight(String source, String highlightStr) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(source);
        int start = TextUtils.isEmpty(highlightStr) ? -1 : source.indexOf(highlightStr);
        // The number is shown normalized, so a query holding '*' or '#' may not be found in it.
        if (start < 0) {
            return spannableStringBuilder;
        }
        // Only the first occurrence is coloured: "13800138000" with "800" colours offsets 2 to 5.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(this.highlightColor), start, start + highlightStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Relies on getItem leaving the shared cursor at position before the column is read.
     */
    public final String getName(int position) {
        if (getItem(position) != null) {
            return getCursor().getString(3);
        }
        return null;
    }

    /**
     * Same positioning rule as getName, reading the number column (4) instead of the name column
     * (3).
     */
    public final String getNumber(int position) {
        if (getItem(position) != null) {
            return getCursor().getString(4);
        }
        return null;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        // 0: contact row (no call date), 1: call log row, 2: empty result
        int viewType = 2;
        if (isEmptyResult()) {
            viewType = 2;
        } else {
            // A zero date means the row has no call, so it takes the contact layout.
            long date = cursor.getLong(6);
            if (date == 0) {
                viewType = 0;
            } else {
                viewType = 1;
            }
        }
        switch (viewType) {
            case 0:
                String name = cursor.getString(3);
                String number = cursor.getString(4);
                int photoId = cursor.getInt(2);
                ListItemView itemView = (ListItemView) view;
                // Every visibility is set explicitly because recycled views may come from a call
                // row or a hint row with other parts shown or hidden.
                itemView.actionDivider.setVisibility(View.VISIBLE);
                itemView.actionButton.setVisibility(View.VISIBLE);
                itemView.numberView.setVisibility(View.VISIBLE);
                itemView.dateView.setVisibility(View.GONE);
                itemView.callTypeView.setVisibility(View.GONE);
                Uri lookupUri = lookupUri(cursor);
                String uri = lookupUri != null ? lookupUri.toString() : null;
                // Contact rows pass name and lookup URI to the photo binder; call rows pass null
                // for both.
                bindPhoto(itemView.photoView, photoId, name, uri);
                // Assumes the adapter's cursor is a RowBuilder. Name match ranges take
                // priority, and when any exist the number is shown without highlight.
                ArrayList<MatchRange> matches = (ArrayList<MatchRange>) ((RowBuilder) cursor).getMatches();
                // With no name matches the name stays plain, and the number is coloured from
                // column 10 when that column is set.
                if (matches == null || matches.isEmpty()) {
                    itemView.nameView.setText(name);
                    String highlightNumber = cursor.getString(10);
                    if (TextUtils.isEmpty(highlightNumber)) {
                        itemView.numberView.setText(number);
                    } else {
                        itemView.numberView.setText(highlight(number, highlightNumber));
                    }
                } else {
                    TextView textView = itemView.nameView;
                    SpannableStringBuilder highlightedName = new SpannableStringBuilder(name);
                    for (MatchRange match : matches) {
                        // Each range must lie within the name's length, or setSpan throws
                        // IndexOutOfBoundsException.
                        highlightedName.setSpan(new ForegroundColorSpan(this.highlightColor), match.start, match.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    textView.setText(highlightedName);
                    itemView.numberView.setText(number);
                }
                itemView.simIndicatorView.setVisibility(View.GONE);
                // The action button targets the contact's lookup URI, which may be null.
                bindContactUri(itemView.actionButton, lookupUri);
                return;
            case 1:
                long callDate = cursor.getLong(6);
                int callType = cursor.getInt(7);
                int callPhotoId = cursor.getInt(2);
                String callName = cursor.getString(3);
                String callNumber = cursor.getString(4);
                String callHighlight = cursor.getString(10);
                ListItemView callItemView = (ListItemView) view;
                callItemView.actionDivider.setVisibility(View.VISIBLE);
                callItemView.actionButton.setVisibility(View.VISIBLE);
                callItemView.dateView.setVisibility(View.VISIBLE);
                callItemView.callTypeView.setVisibility(View.VISIBLE);
                // A named call row keeps the name plain and highlights the number below it.
                // Without a name, the highlighted number moves into the name slot and the number
                // line is hidden.
                if (!TextUtils.isEmpty(callName)) {
                    callItemView.nameView.setText(callName);
                    callItemView.numberView.setText(highlight(callNumber, callHighlight));
                    callItemView.numberView.setVisibility(View.VISIBLE);
                } else {
                    callItemView.nameView.setText(highlight(callNumber, callHighlight));
                    callItemView.numberView.setVisibility(View.GONE);
                }
                bindPhoto(callItemView.photoView, callPhotoId, null, null);
                callItemView.dateView.setText(DateFormatUtils.formatDate(context, callDate));
                CallUtils.setCallTypeIcon(callItemView.callTypeView, callType);
                // Hidden first so a recycled view never keeps an old SIM icon; it is shown only
                // when dual-SIM is active and the slot is 0 or 1.
                callItemView.simIndicatorView.setVisibility(View.GONE);
                if (GeminiUtils.geminiActive) {
                    int simId = cursor.getInt(11);
                    if (GeminiUtils.isValidSlot(simId)) {
                        callItemView.simIndicatorView.setVisibility(View.VISIBLE);
                        CallUtils.setSimIcon(callItemView.simIndicatorView, simId);
                    }
                }
                // Call rows bind the action to the raw number, not to a contact.
                bindNumber(callItemView.actionButton, callNumber);
                return;
            default:
                return;
        }
    }

    public final Uri getContactUri(int position) {
        // getItem moves the cursor to position, and lookupUri then reads from it; a null item
        // gives null.
        return lookupUri((Cursor) getItem(position));
    }

    public final boolean isEmptyResult() {
        // A null cursor does not count as empty, so getCount reports 0 rows rather than three hint
        // rows.
        return getCursor() != null && getCursor().getCount() == 0;
    }

    public final boolean hasContactUri(int position) {
        return getContactUri(position) != null;
    }

    @Override
    public final int getCount() {
        // Three cases: no cursor gives 0, an empty cursor gives 3 hint rows, otherwise the count
        // from super.
        if (getCursor() == null) {
            return 0;
        }
        // An empty result shows three hint rows.
        if (getCursor().getCount() == 0) {
            return 3;
        }
        return super.getCount();
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        View newView;
        // Hint positions have no cursor row behind them, so they are built here instead of through
        // super.
        if (!isEmptyResult()) {
            return super.getView(position, view, viewGroup);
        }
        // Reuses the recycled view when given, otherwise inflates a new one.
        if (view == null) {
            newView = newView(this.context, getCursor(), viewGroup);
        } else {
            newView = view;
        }
        ListItemView itemView = (ListItemView) newView;
        // Hint rows show only name and photo, so all other parts are hidden.
        itemView.actionDivider.setVisibility(View.GONE);
        itemView.actionButton.setVisibility(View.GONE);
        itemView.numberView.setVisibility(View.GONE);
        itemView.dateView.setVisibility(View.GONE);
        itemView.callTypeView.setVisibility(View.GONE);
        itemView.simIndicatorView.setVisibility(View.GONE);
        // position ranges from 0 to 2, matching the count from getCount.
        itemView.nameView.setText(this.emptyTexts[position]);
        itemView.photoView.setImageResource(this.emptyIcons[position]);
        return newView;
    }
}

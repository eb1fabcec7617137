/*
 * Loader for id 0 that runs the ContactDatabase singleton's search for the query text captured at
 * creation.
 */
package com.galnovik.dialer.dialer;

import android.content.Context;

import com.galnovik.dialer.contactdb.ContactCursorLoader;
import com.galnovik.dialer.contactdb.ContactDatabase;

final class NumberSearchLoader extends ContactCursorLoader {

    private final String query;

    NumberSearchLoader(Context context, String query) {
        super(context);
        this.query = query;
    }

    @Override
    public final Object loadInBackground() {
        // DialerFragment.onLoadFinished casts this result to a Cursor for the list.
        return ContactDatabase.getInstance().search(query);
    }
}

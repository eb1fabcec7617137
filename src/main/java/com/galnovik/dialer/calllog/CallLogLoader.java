/*
 * Cursor loader that queries the contact database's call log using the owning fragment's callType
 * as it stands when the load runs, so a restart after changing the type picks up the new filter.
 */
package com.galnovik.dialer.calllog;

import android.content.Context;

import com.galnovik.dialer.contactdb.ContactCursorLoader;
import com.galnovik.dialer.contactdb.ContactDatabase;

final class CallLogLoader extends ContactCursorLoader {
    final CallLogFragment fragment;

    CallLogLoader(CallLogFragment parent, Context context) {
        super(context);
        this.fragment = parent;
    }

    @Override
    public final Object loadInBackground() {
        final ContactDatabase contactDb = ContactDatabase.getInstance();
        return contactDb.queryCallLog(fragment.callType);
    }
}

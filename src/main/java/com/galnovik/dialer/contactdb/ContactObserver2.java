/*
 * Turns every content-change notification into a requestSync call on the owning ContactDatabase,
 * ignoring selfChange; the Handler decides which thread delivers it.
 */
package com.galnovik.dialer.contactdb;

import android.database.ContentObserver;
import android.os.Handler;

final class ContactObserver2 extends ContentObserver {

    final ContactDatabase owner;

    ContactObserver2(ContactDatabase accessor, Handler handler) {
        super(handler);
        owner = accessor;
    }

    @Override
    public final void onChange(boolean selfChange) {
        owner.requestSync();
    }
}

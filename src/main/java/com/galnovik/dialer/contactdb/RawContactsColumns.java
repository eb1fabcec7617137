/*
 * Raw-contacts table URI and projection; the projection gives indexes 0 id, 1 contact id, 2
 * deleted flag and 3 version.
 */
package com.galnovik.dialer.contactdb;

import android.net.Uri;
import android.provider.ContactsContract.RawContacts;

interface RawContactsColumns {

    /**
     * The content:// style URI for this table
     */
    Uri CONTENT_URI = RawContacts.CONTENT_URI;

    String[] PROJECTION = new String[] { RawContacts._ID,
            RawContacts.CONTACT_ID, RawContacts.DELETED, RawContacts.VERSION };
}

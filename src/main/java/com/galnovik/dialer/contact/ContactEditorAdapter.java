package com.galnovik.dialer.contact;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;

/**
 * The contact that the editor writes: the one that the intent's URI names (the URI ends with its
 * id), or a new one, made at the first save.
 */
final class ContactEditorAdapter {
    private final long contactId;
    /**
     * Read with the contact's data rows; 0 for a new contact.
     */
    long rawContactId;

    ContactEditorAdapter(Intent intent) {
        contactId = intent.getData() != null ? ContentUris.parseId(intent.getData()) : 0;
    }

    long getContactId() {
        return contactId;
    }

    /**
     * Makes rows (ContentValues of data rows) the contact's data, in place of what it had.
     */
    void save(ContentResolver resolver, ArrayList rows) {
        if (rawContactId == 0) {
            rawContactId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
        } else {
            resolver.delete(Data.CONTENT_URI, Data.RAW_CONTACT_ID + " = ?", new String[] { String.valueOf(rawContactId) });
        }
        for (int i = 0; i < rows.size(); i++) {
            ContentValues values = (ContentValues) rows.get(i);
            values.put(Data.RAW_CONTACT_ID, rawContactId);
            resolver.insert(Data.CONTENT_URI, values);
        }
    }
}

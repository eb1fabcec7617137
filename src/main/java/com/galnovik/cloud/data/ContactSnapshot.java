package com.galnovik.cloud.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

/**
 * The phone's contacts at a glance.
 */
public final class ContactSnapshot {

	/**
	 * The number of raw contacts in the contacts provider that are not deleted.
	 */
	public static int getCount(Context context) {
		Cursor cursor = context.getContentResolver().query(RawContacts.CONTENT_URI,
				new String[] { RawContacts._ID }, RawContacts.DELETED + "=0", null, null);
		if (cursor == null) {
			return 0;
		}
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}
}

package com.galnovik.message;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.bluefay.a.h;
import com.galnovik.message.model.ContactEntry;
import com.galnovik.message.plugin.baidu.QueryAddressTask;

/**
 * Finds the contacts of addresses in the phone's contacts.
 */
public final class ContactStore {
	private static final String[] PROJECTION = new String[] { ContactsContract.PhoneLookup._ID,
			ContactsContract.PhoneLookup.LOOKUP_KEY, ContactsContract.PhoneLookup.DISPLAY_NAME };

	private final Context context;

	ContactStore(Context context) {
		this.context = context;
	}

	/** The contact that has this phone number, or null. */
	public ContactEntry getContact(String address) {
		if (address == null || address.length() == 0) {
			return null;
		}
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address));
		Cursor cursor = context.getContentResolver().query(uri, PROJECTION, null, null, null);
		ContactEntry entry = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				entry = new ContactEntry(cursor.getString(2), address);
				entry.contactUri = ContactsContract.Contacts.getLookupUri(cursor.getLong(0), cursor.getString(1)).toString();
			}
			cursor.close();
		}
		return entry;
	}

	public ContactEntry findContact(String address) {
		return getContact(address);
	}

	/** The address (a phone number or email of the message server's account) takes online messages. */
	public void addContact(String address) {
		MessageApp.getUserManager().addUser(address);
	}

	/**
	 * Gives the callback the contact of the address (or null) with code 1 when the address is a user
	 * of online messages, else 0. With refresh, the message server is asked first.
	 */
	public void requestContact(final String address, final h callback, boolean refresh) {
		if (refresh) {
			new QueryAddressTask(new com.bluefay.android.Callback() {
				@Override
				public void onResult(int code, String message, Object data) {
					requestContact(address, callback, false);
				}
			}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { address });
			return;
		}
		callback.a(MessageApp.getUserManager().isUser(address) ? 1 : 0, null, getContact(address));
	}
}

package com.galnovik.message.ui;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.widget.ArrayAdapter;

import com.galnovik.message.model.ContactEntry;

/**
 * The phone numbers of the contacts, offered while a recipient is typed.
 */
final class RecipientSuggestionAdapter extends ArrayAdapter<ContactEntry> {
	RecipientSuggestionAdapter(Context context) {
		super(context, android.R.layout.simple_dropdown_item_1line);
	}

	void loadContacts() {
		Cursor cursor = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER },
				null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				add(new ContactEntry(cursor.getString(0), cursor.getString(1)));
			}
			cursor.close();
		}
	}
}

package com.galnovik.message.widget;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

import com.galnovik.message.MessageApp;
import com.galnovik.message.model.ContactEntry;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Looks up the contacts of recipients.
 */
final class RecipientQueryHelper {
	private RecipientQueryHelper() {
	}

	/** The entries of the recipients that have a contact, by their normalized address. */
	static HashMap<String, RecipientEntry> queryRecipients(Context context, ArrayList<RecipientEntry> entries) {
		HashMap<String, RecipientEntry> found = new HashMap<String, RecipientEntry>();
		for (RecipientEntry entry : entries) {
			ContactEntry contact = MessageApp.getContactStore().getContact(entry.getDestination());
			if (contact != null) {
				long id = ContentUris.parseId(Uri.parse(contact.contactUri));
				found.put(GeakRecipientEditTextView.normalizeAddress(entry.getDestination()),
						new RecipientEntry(id, contact.name, entry.getDestination()));
			}
		}
		return found;
	}
}

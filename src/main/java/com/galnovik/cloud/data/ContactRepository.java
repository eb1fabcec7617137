package com.galnovik.cloud.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts and groups of the contacts provider. Group memberships are left out: their group ids
 * only hold on the phone that made them.
 */
public final class ContactRepository {

	public static List<ContactInfo> getContacts(Context context) {
		ContentResolver resolver = context.getContentResolver();
		List<ContactInfo> contacts = new ArrayList<ContactInfo>();
		Cursor cursor = resolver.query(RawContacts.CONTENT_URI,
				new String[] { RawContacts._ID, RawContacts.DELETED }, null, null, null);
		if (cursor == null) {
			return contacts;
		}
		try {
			while (cursor.moveToNext()) {
				ContactInfo contact = new ContactInfo(cursor.getLong(0), cursor.getInt(1) != 0);
				readEntries(resolver, contact);
				contacts.add(contact);
			}
		} finally {
			cursor.close();
		}
		return contacts;
	}

	private static void readEntries(ContentResolver resolver, ContactInfo contact) {
		contact.entries.clear();
		Cursor cursor = resolver.query(Data.CONTENT_URI,
				new String[] { Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA3 },
				Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "!=?",
				new String[] { String.valueOf(contact.rawId), GroupMembership.CONTENT_ITEM_TYPE }, null);
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				if (cursor.getString(1) == null) {
					continue;
				}
				ContentValues entry = new ContentValues();
				entry.put(Data.MIMETYPE, cursor.getString(0));
				entry.put(Data.DATA1, cursor.getString(1));
				entry.put(Data.DATA2, cursor.getString(2));
				entry.put(Data.DATA3, cursor.getString(3));
				contact.entries.add(entry);
			}
		} finally {
			cursor.close();
		}
	}

	public static List<GroupInfo> getGroups(Context context) {
		List<GroupInfo> groups = new ArrayList<GroupInfo>();
		Cursor cursor = context.getContentResolver().query(Groups.CONTENT_URI,
				new String[] { Groups._ID, Groups.TITLE }, Groups.DELETED + "=0", null, null);
		if (cursor == null) {
			return groups;
		}
		try {
			while (cursor.moveToNext()) {
				groups.add(new GroupInfo(cursor.getLong(0), cursor.getString(1)));
			}
		} finally {
			cursor.close();
		}
		return groups;
	}

	/**
	 * The local contact of the same name with the cloud contact's entries added and its deleted
	 * state, or the cloud contact itself when no local one matches.
	 */
	public static ContactInfo mergeContact(List<ContactInfo> locals, ContactInfo cloud) {
		String name = cloud.getName();
		for (ContactInfo local : locals) {
			if (name != null && !local.isDeleted() && name.equals(local.getName())) {
				ContactInfo merged = new ContactInfo(local.rawId, cloud.isDeleted());
				merged.entries.addAll(local.entries);
				for (ContentValues entry : cloud.entries) {
					if (!merged.hasEntry(entry)) {
						merged.entries.add(entry);
					}
				}
				return merged;
			}
		}
		return cloud;
	}

	/**
	 * Adds the groups whose titles are missing, deletes the deleted local contacts, inserts the
	 * new ones and adds the entries a local contact lacks. Saving a contact twice changes nothing
	 * more.
	 */
	public static void saveContacts(Context context, List<ContactInfo> contacts, List<GroupInfo> groups) {
		ContentResolver resolver = context.getContentResolver();
		List<GroupInfo> saved = getGroups(context);
		for (GroupInfo group : groups) {
			boolean found = false;
			for (GroupInfo local : saved) {
				found |= group.title != null && group.title.equals(local.title);
			}
			if (!found) {
				ContentValues values = new ContentValues();
				values.put(Groups.TITLE, group.title);
				resolver.insert(Groups.CONTENT_URI, values);
				saved.add(group);
			}
		}
		for (ContactInfo contact : contacts) {
			if (contact.isDeleted()) {
				if (contact.isLocal()) {
					resolver.delete(ContentUris.withAppendedId(RawContacts.CONTENT_URI, contact.rawId), null, null);
				}
				continue;
			}
			if (!contact.isLocal()) {
				contact.rawId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
			}
			ContactInfo local = new ContactInfo(contact.rawId, false);
			readEntries(resolver, local);
			for (ContentValues entry : contact.entries) {
				if (!local.hasEntry(entry)) {
					ContentValues values = new ContentValues(entry);
					values.put(Data.RAW_CONTACT_ID, contact.rawId);
					resolver.insert(Data.CONTENT_URI, values);
					local.entries.add(entry);
				}
			}
		}
	}
}

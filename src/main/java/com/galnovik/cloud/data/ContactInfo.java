package com.galnovik.cloud.data;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One raw contact: its data rows (entries of mimetype, data1..data3) and whether it is deleted.
 * A contact read from this phone keeps its raw contact id; one read from JSON has none (-1).
 */
public final class ContactInfo {
	private static final String[] COLUMNS = { Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA3 };

	long rawId;
	final boolean deleted;
	final List<ContentValues> entries = new ArrayList<ContentValues>();

	ContactInfo(long rawId, boolean deleted) {
		this.rawId = rawId;
		this.deleted = deleted;
	}

	/**
	 * Null for an object that names no contact (no entries and not deleted).
	 */
	public static ContactInfo fromJson(JSONObject json) throws JSONException {
		ContactInfo contact = new ContactInfo(-1, json.optBoolean("deleted"));
		JSONArray array = json.getJSONArray("entries");
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			ContentValues entry = new ContentValues();
			for (String column : COLUMNS) {
				if (item.has(column)) {
					entry.put(column, item.getString(column));
				}
			}
			contact.entries.add(entry);
		}
		return contact.entries.isEmpty() && !contact.deleted ? null : contact;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("deleted", deleted);
			JSONArray array = new JSONArray();
			for (ContentValues entry : entries) {
				JSONObject item = new JSONObject();
				for (String column : COLUMNS) {
					if (entry.getAsString(column) != null) {
						item.put(column, entry.getAsString(column));
					}
				}
				array.put(item);
			}
			json.put("entries", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * The display name (data1 of the structured name entry), null when there is none.
	 */
	String getName() {
		for (ContentValues entry : entries) {
			if (StructuredName.CONTENT_ITEM_TYPE.equals(entry.getAsString(Data.MIMETYPE))) {
				return entry.getAsString(Data.DATA1);
			}
		}
		return null;
	}

	boolean hasEntry(ContentValues other) {
		for (ContentValues entry : entries) {
			if (String.valueOf(entry.getAsString(Data.MIMETYPE)).equals(other.getAsString(Data.MIMETYPE))
					&& String.valueOf(entry.getAsString(Data.DATA1)).equals(other.getAsString(Data.DATA1))) {
				return true;
			}
		}
		return false;
	}

	public boolean isLocal() {
		return rawId >= 0;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public List<ContentValues> getEntries() {
		return entries;
	}
}

// Stand-in for the phone's SIM phone book provider (authority icc, the platform's hidden IccProvider; Robolectric has
// none): the contacts of the SIM card in memory, declared in the manifest so that it comes up with the process.
package com.android.providers.telephony;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * content://icc/adn (and adn1, adn2 for the slots of a dual SIM phone: one card here) as the platform serves it: query
 * gives every row (name, number, emails, _id) and takes no selection; insert takes "tag" and "number"; delete takes the
 * platform's where clause "tag='NAME' AND number='NUMBER'" and removes the first row that matches.
 */
public class IccProvider extends ContentProvider {
	private final ArrayList<String[]> rows = new ArrayList<String[]>();
	private int nextId = 1;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "name", "number", "emails", "_id" });
		for (String[] row : rows)
			cursor.addRow(new Object[] { row[0], row[1], null, row[2] });
		return cursor;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		String id = String.valueOf(nextId++);
		rows.add(new String[] { values.getAsString("tag"), values.getAsString("number"), id });
		return Uri.withAppendedPath(uri, id);
	}

	@Override
	public synchronized int delete(Uri uri, String where, String[] whereArgs) {
		String tag = null;
		String number = null;
		for (String pair : where.split(" AND ")) {
			String[] kv = pair.split("=", 2);
			String value = kv[1].trim().replaceAll("^'|'$", "");
			if (kv[0].trim().equals("tag"))
				tag = value;
			else if (kv[0].trim().equals("number"))
				number = value;
		}
		for (int i = 0; i < rows.size(); i++) {
			if (String.valueOf(rows.get(i)[0]).equals(tag) && String.valueOf(rows.get(i)[1]).equals(number)) {
				rows.remove(i);
				return 1;
			}
		}
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/sim-contact";
	}
}

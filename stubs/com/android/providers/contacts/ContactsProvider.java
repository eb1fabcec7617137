// Stand-in for the platform's contacts provider (authority com.android.contacts; Robolectric has none): raw contacts,
// their data rows and groups in SQLite, declared in the manifest so that it comes up with the process.
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import java.util.Arrays;
import java.util.List;

/**
 * content://com.android.contacts/TABLE[/ID] for the tables raw_contacts (_id, contact_id, deleted, version, account_name,
 * account_type), data (_id, raw_contact_id, mimetype, is_primary, data1..data15) and groups (_id, title, deleted,
 * account_name, account_type). A raw contact's version grows with each change of it or of its data rows; deleting it
 * deletes its data rows. Each raw contact is its own contact: contacts[/ID] (_id, display_name, sort_key, lookup,
 * photo_id), data/phones and phone_lookup/NUMBER (_id, display_name, lookup, number) read as the platform shows them.
 * A change is told to the observers of the authority down to data/phones (Robolectric tells only the observers at and
 * above the URI it is given).
 */
public class ContactsProvider extends ContentProvider {
	private static final List<String> TABLES = Arrays.asList("raw_contacts", "data", "groups", "contacts", "phone_lookup");
	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, deleted INTEGER NOT NULL DEFAULT 0,"
						+ " version INTEGER NOT NULL DEFAULT 1, account_name TEXT, account_type TEXT)");
				StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " raw_contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL, is_primary INTEGER NOT NULL DEFAULT 0");
				for (int i = 1; i <= 15; i++)
					data.append(", data").append(i).append(i == 15 ? " BLOB" : " TEXT");
				db.execSQL(data.append(")").toString());
				db.execSQL("CREATE TRIGGER raw_contact_changed AFTER UPDATE OF deleted, account_name, account_type ON raw_contacts"
						+ " BEGIN UPDATE raw_contacts SET version = version + 1 WHERE _id = NEW._id; END");
				for (String change : new String[] { "INSERT", "UPDATE", "DELETE" })
					db.execSQL("CREATE TRIGGER data_" + change + " AFTER " + change + " ON data BEGIN UPDATE raw_contacts"
							+ " SET version = version + 1 WHERE _id = " + (change.equals("DELETE") ? "OLD" : "NEW")
							+ ".raw_contact_id; END");
				db.execSQL("CREATE VIEW view_raw_contacts AS SELECT *, _id AS contact_id FROM raw_contacts");
				db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
						+ " deleted INTEGER NOT NULL DEFAULT 0, account_name TEXT, account_type TEXT)");
				db.execSQL("CREATE VIEW contacts AS SELECT r._id AS _id, n.data1 AS display_name, n.data1 AS sort_key,"
						+ " r._id AS lookup, p._id AS photo_id FROM raw_contacts r LEFT JOIN data n ON n.raw_contact_id = r._id"
						+ " AND n.mimetype = '" + StructuredName.CONTENT_ITEM_TYPE + "' LEFT JOIN data p ON p.raw_contact_id = r._id"
						+ " AND p.mimetype = '" + Photo.CONTENT_ITEM_TYPE + "' WHERE r.deleted = 0");
				db.execSQL("CREATE VIEW view_data AS SELECT d.*, d.raw_contact_id AS contact_id, c.display_name, c.sort_key,"
						+ " c.lookup, c.photo_id FROM data d LEFT JOIN contacts c ON c._id = d.raw_contact_id");
				db.execSQL("CREATE VIEW phone_lookup AS SELECT contact_id AS _id, display_name, lookup, data1 AS number FROM view_data"
						+ " WHERE mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	private static String table(Uri uri) {
		String table = uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
		if (!TABLES.contains(table))
			throw new IllegalArgumentException("Unknown URI " + uri);
		return table;
	}

	/** The selection, narrowed to the row that the URI's id names. */
	private static String where(Uri uri, String selection) {
		if (uri.getPathSegments().size() < 2 || uri.getPath().startsWith("/phone_lookup/"))
			return selection;
		String row = uri.getPath().startsWith("/data/phones") ? "mimetype='" + Phone.CONTENT_ITEM_TYPE + "'"
				: "_id=" + ContentUris.parseId(uri);
		return selection == null ? row : row + " AND (" + selection + ")";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String table = table(uri);
		if (table.equals("phone_lookup")) {
			selection = "number=?";
			selectionArgs = new String[] { uri.getLastPathSegment() };
		}
		Cursor cursor = helper.getReadableDatabase().query(table.equals("data") || table.equals("raw_contacts") ? "view_" + table
				: table, projection, where(uri, selection), selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), ContactsContract.AUTHORITY_URI);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insertOrThrow(table(uri), "_id", values);
		changed();
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int rows = helper.getWritableDatabase().update(table(uri), values, where(uri, selection), selectionArgs);
		changed();
		return rows;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String table = table(uri);
		if (table.equals("contacts"))
			table = "raw_contacts";
		if (table.equals("raw_contacts")) {
			Cursor rows = db.query(table, new String[] { "_id" }, where(uri, selection), selectionArgs, null, null, null);
			try {
				while (rows.moveToNext())
					db.delete("data", "raw_contact_id=?", new String[] { rows.getString(0) });
			} finally {
				rows.close();
			}
		}
		int count = db.delete(table, where(uri, selection), selectionArgs);
		changed();
		return count;
	}

	private void changed() {
		getContext().getContentResolver().notifyChange(Phone.CONTENT_URI, null);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}

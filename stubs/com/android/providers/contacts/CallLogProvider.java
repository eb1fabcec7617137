// Stand-in for the platform's call log provider (authority call_log; Robolectric has none): the calls in SQLite,
// declared in the manifest so that it comes up with the process.
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog.Calls;

/**
 * content://call_log/calls, the table calls (_id, number, type, date, duration, new, is_read): a call is new and unread
 * until the phone marks it seen. Selections that name the platform's other tables fail, as a provider that does not
 * take sub-queries does. A change is told to the observers of the calls.
 */
public class CallLogProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, type INTEGER, date INTEGER,"
				+ " duration INTEGER, new INTEGER NOT NULL DEFAULT 1, is_read INTEGER NOT NULL DEFAULT 0)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = db.query("calls", projection, selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), Calls.CONTENT_URI);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insertOrThrow("calls", null, values);
		changed();
		return ContentUris.withAppendedId(Calls.CONTENT_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int rows = db.update("calls", values, selection, selectionArgs);
		changed();
		return rows;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int rows = db.delete("calls", selection, selectionArgs);
		changed();
		return rows;
	}

	private void changed() {
		getContext().getContentResolver().notifyChange(Calls.CONTENT_URI, null);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}

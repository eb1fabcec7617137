// Stand-in for the phone's SMS/MMS providers (authorities sms, mms and mms-sms; Robolectric has none): the messages in
// SQLite with the columns the suite reads, threads by recipients, and conversations computed from the messages; the data
// of MMS parts in files.
package com.android.providers.telephony;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

public class SmsMmsProvider extends ContentProvider {
	private static final String MESSAGES = "SELECT _id, thread_id, date, body AS snippet, 0 AS snippet_cs, read, type = 5 AS failed,"
			+ " 0 AS att FROM sms UNION ALL SELECT _id, thread_id, date * 1000, sub, sub_cs, read, msg_box = 5,"
			+ " EXISTS (SELECT 1 FROM part WHERE mid = pdu._id AND ct NOT IN ('text/plain', 'application/smil')) FROM pdu";
	private static final String LATEST = " FROM messages s WHERE s.thread_id = threads._id ORDER BY s.date DESC LIMIT 1)";
	private static final String CONVERSATIONS = "SELECT threads._id AS _id, MAX(m.date) AS date, COUNT(*) AS message_count,"
			+ " threads.recipient_ids AS recipient_ids, (SELECT snippet" + LATEST + " AS snippet, (SELECT snippet_cs" + LATEST
			+ " AS snippet_cs, MIN(m.read) AS read, MAX(m.failed) AS error, MAX(m.att) AS has_attachment"
			+ " FROM threads JOIN messages m ON m.thread_id = threads._id GROUP BY threads._id";

	private SQLiteOpenHelper helper;

	/** A table of the providers and the rows a URI names. */
	private static final class Target {
		String table;
		String where;
		List<String> args = new ArrayList<String>();

		Target(String table, String where, String... args) {
			this.table = table;
			this.where = where;
			this.args.addAll(Arrays.asList(args));
		}

		String where(String selection) {
			if (selection == null || selection.length() == 0)
				return where;
			return where == null ? selection : where + " AND (" + selection + ")";
		}

		String[] args(String[] selectionArgs) {
			List<String> all = new ArrayList<String>(args);
			if (selectionArgs != null)
				all.addAll(Arrays.asList(selectionArgs));
			return all.toArray(new String[all.size()]);
		}
	}

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "mmssms.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, recipient_ids TEXT)");
				db.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)");
				db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT, body TEXT,"
						+ " date INTEGER, type INTEGER, read INTEGER DEFAULT 0, protocol INTEGER)");
				db.execSQL("CREATE TABLE pdu (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, m_id TEXT, sub TEXT,"
						+ " sub_cs INTEGER DEFAULT 0, ct_t TEXT, ct_l TEXT, exp INTEGER, date INTEGER, date_sent INTEGER,"
						+ " msg_box INTEGER, m_type INTEGER, m_size INTEGER, read INTEGER DEFAULT 0)");
				db.execSQL("CREATE TABLE part (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER, ct TEXT, cid TEXT, cl TEXT, text TEXT)");
				db.execSQL("CREATE VIEW messages AS " + MESSAGES);
				db.execSQL("CREATE VIEW conversations AS " + CONVERSATIONS);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	/** The rows of sms/, sms/inbox, sms/<id>, mms/, mms/<id>, mms/<id>/part, mms/part and mms/part/<id>. */
	private static Target target(Uri uri) {
		List<String> seg = uri.getPathSegments();
		if ("sms".equals(uri.getAuthority())) {
			if (seg.isEmpty())
				return new Target("sms", null);
			if ("inbox".equals(seg.get(0)))
				return new Target("sms", "type = 1");
			return new Target("sms", "_id = ?", seg.get(0));
		}
		if ("mms".equals(uri.getAuthority())) {
			if (seg.isEmpty())
				return new Target("pdu", null);
			if ("part".equals(seg.get(0)))
				return seg.size() > 1 ? new Target("part", "_id = ?", seg.get(1)) : new Target("part", null);
			if (seg.size() > 1 && "part".equals(seg.get(1)))
				return new Target("part", "mid = ?", seg.get(0));
			return new Target("pdu", "_id = ?", seg.get(0));
		}
		throw new IllegalArgumentException("Unknown URI " + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = helper.getWritableDatabase();
		List<String> seg = uri.getPathSegments();
		if ("mms-sms".equals(uri.getAuthority())) {
			if ("threadID".equals(seg.get(0))) {
				MatrixCursor cursor = new MatrixCursor(new String[] { "_id" });
				cursor.addRow(new Object[] { threadFor(db, uri.getQueryParameters("recipient")) });
				return cursor;
			}
			if ("canonical-address".equals(seg.get(0)))
				return db.query("canonical_addresses", new String[] { "address" }, "_id = ?", new String[] { seg.get(1) }, null, null, null);
			return db.query("conversations", projection, selection, selectionArgs, null, null, sortOrder);
		}
		Target t = target(uri);
		return db.query(t.table, projection, t.where(selection), t.args(selectionArgs), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Target t = target(uri);
		values = new ContentValues(values);
		if ("sms".equals(t.table) && values.getAsLong("thread_id") == null)
			values.put("thread_id", threadFor(db, Arrays.asList(values.getAsString("address"))));
		if ("part".equals(t.table) && !t.args.isEmpty())
			values.put("mid", Long.parseLong(t.args.get(0)));
		long id = db.insert(t.table, null, values);
		if (id < 0)
			return null;
		return ContentUris.withAppendedId(Uri.parse("part".equals(t.table) ? "content://mms/part" : "content://" + uri.getAuthority()), id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if ("mms-sms".equals(uri.getAuthority())) {
			Target t = thread(uri);
			return db.update("sms", values, t.where(selection), t.args(selectionArgs))
					+ db.update("pdu", values, t.where(selection), t.args(selectionArgs));
		}
		Target t = target(uri);
		return db.update(t.table, values, t.where(selection), t.args(selectionArgs));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		int rows;
		if ("mms-sms".equals(uri.getAuthority())) {
			Target t = thread(uri);
			rows = db.delete("sms", t.where(selection), t.args(selectionArgs)) + db.delete("pdu", t.where(selection), t.args(selectionArgs));
		} else {
			Target t = target(uri);
			rows = db.delete(t.table, t.where(selection), t.args(selectionArgs));
		}
		db.execSQL("DELETE FROM part WHERE mid NOT IN (SELECT _id FROM pdu)");
		db.execSQL("DELETE FROM threads WHERE _id NOT IN (SELECT thread_id FROM sms UNION SELECT thread_id FROM pdu)");
		return rows;
	}

	/** The messages of conversations (all) or conversations/<thread id>, in the sms and pdu tables alike. */
	private static Target thread(Uri uri) {
		List<String> seg = uri.getPathSegments();
		return seg.size() > 1 ? new Target(null, "thread_id = ?", seg.get(1)) : new Target(null, null);
	}

	/** The thread of exactly these recipients, made with their canonical addresses when there is none. */
	private static long threadFor(SQLiteDatabase db, List<String> recipients) {
		TreeSet<Long> ids = new TreeSet<Long>();
		for (String address : recipients)
			ids.add(rowFor(db, "canonical_addresses", "address", address));
		StringBuilder joined = new StringBuilder();
		for (Long id : ids)
			joined.append(joined.length() > 0 ? " " : "").append(id);
		return rowFor(db, "threads", "recipient_ids", joined.toString());
	}

	private static long rowFor(SQLiteDatabase db, String table, String column, String value) {
		Cursor cursor = db.query(table, new String[] { "_id" }, column + " = ?", new String[] { String.valueOf(value) }, null, null, null);
		try {
			if (cursor.moveToFirst())
				return cursor.getLong(0);
		} finally {
			cursor.close();
		}
		ContentValues values = new ContentValues();
		values.put(column, value);
		return db.insert(table, null, values);
	}

	/** The data of a part (mms/part/<id>), in a file of its own. */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		Target t = target(uri);
		if (!"part".equals(t.table) || !"_id = ?".equals(t.where))
			throw new FileNotFoundException(uri.toString());
		File file = new File(getContext().getDir("mms_parts", Context.MODE_PRIVATE), t.args.get(0));
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}

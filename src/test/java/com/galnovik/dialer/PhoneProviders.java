package com.galnovik.dialer;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import com.galnovik.dialer.contactdb.ContactDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The phone's contacts and call log as the dialer reads them: two small providers over one SQLite
 * database that the tests fill. Background tasks and loaders run at once on the main thread.
 */
public final class PhoneProviders {
	static SQLiteDatabase db;

	/** The call log: table calls. Rejects the selections that name the real provider's other tables. */
	public static class CallLogProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			return db.query("calls", projection, selection, args, null, null, sort);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			long id = db.insert("calls", null, values);
			getContext().getContentResolver().notifyChange(Calls.CONTENT_URI, null);
			return Uri.withAppendedPath(uri, String.valueOf(id));
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			int n = db.update("calls", values, selection, args);
			getContext().getContentResolver().notifyChange(Calls.CONTENT_URI, null);
			return n;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			int n = db.delete("calls", selection, args);
			getContext().getContentResolver().notifyChange(Calls.CONTENT_URI, null);
			return n;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	/** Contacts: raw_contacts and their phone rows (data/phones). */
	public static class ContactsProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			String table = uri.getPathSegments().get(0);
			if (!table.equals("raw_contacts") && !uri.getPath().startsWith("/data/phones"))
				return null;
			return db.query(table.equals("raw_contacts") ? "raw_contacts" : "phones", projection, selection, args, null, null, sort);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	/** Registers both providers over an empty database. */
	public static void install() throws Exception {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER, date INTEGER, duration INTEGER, new INTEGER DEFAULT 1, is_read INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER, deleted INTEGER DEFAULT 0, version INTEGER)");
		db.execSQL("CREATE TABLE phones (contact_id INTEGER, raw_contact_id INTEGER, photo_id INTEGER DEFAULT 0, display_name TEXT, data1 TEXT, lookup TEXT, sort_key TEXT)");
		Robolectric.buildContentProvider(CallLogProvider.class).create("call_log");
		Robolectric.buildContentProvider(ContactsProvider.class).create(ContactsContract.AUTHORITY);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// DialerApp made the index when this process started, before the test could set up the
		// providers; it is made again now that they are there, as at the start of a phone's process.
		Field instance = ContactDatabase.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Object index = instance.get(null);
		if (index != null) {
			for (String observer : new String[] { "contactObserver", "callLogObserver" }) {
				Field field = ContactDatabase.class.getDeclaredField(observer);
				field.setAccessible(true);
				RuntimeEnvironment.getApplication().getContentResolver().unregisterContentObserver((ContentObserver) field.get(index));
			}
			((ContactDatabase) index).close();
		}
		instance.set(null, null);
		ContactDatabase.getInstance();
	}

	/**
	 * A contact with one number, as the contacts provider tells its observers. Its version counts
	 * its changes: 2 after the one that wrote its name and number.
	 */
	public static void addContact(int id, String name, String number) {
		db.execSQL("INSERT INTO raw_contacts (_id, contact_id, version) VALUES (?, ?, 2)", new Object[] { id, id });
		db.execSQL("INSERT INTO phones (contact_id, raw_contact_id, display_name, data1, lookup, sort_key) VALUES (?, ?, ?, ?, ?, ?)",
				new Object[] { id, id, name, number, "lookup" + id, name });
		contactsChanged();
	}

	/** Renames the contact, or deletes it when name is null. */
	public static void changeContact(int id, String name) {
		db.execSQL("UPDATE raw_contacts SET version = version + 1, deleted = ? WHERE _id = ?", new Object[] { name == null ? 1 : 0, id });
		if (name == null)
			db.execSQL("DELETE FROM phones WHERE raw_contact_id = ?", new Object[] { id });
		else
			db.execSQL("UPDATE phones SET display_name = ?, sort_key = ? WHERE raw_contact_id = ?", new Object[] { name, name, id });
		contactsChanged();
	}

	static void contactsChanged() {
		RuntimeEnvironment.getApplication().getContentResolver().notifyChange(Phone.CONTENT_URI, null);
		idle();
	}

	/** A call of type (Calls.INCOMING_TYPE...) minutesAgo minutes ago. */
	public static void addCall(String number, int type, int minutesAgo) {
		ContentValues values = new ContentValues();
		values.put(Calls.NUMBER, number);
		values.put(Calls.TYPE, type);
		values.put(Calls.DATE, System.currentTimeMillis() - minutesAgo * 60000L);
		values.put(Calls.DURATION, 30);
		RuntimeEnvironment.getApplication().getContentResolver().insert(Calls.CONTENT_URI, values);
		idle();
	}

	public static long count(String sql, String... args) {
		return android.database.DatabaseUtils.longForQuery(db, sql, args);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main thread until condition holds (or fails after a second of tries). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 50 && !condition.call(); i++) {
			idle();
			Thread.sleep(20);
		}
		if (!condition.call())
			throw new AssertionError("condition not met");
	}
}

package com.galnovik.dialer;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Process;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.concurrent.FutureTask;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The phone's contacts and call log (the stand-ins of stubs/com/android/providers/contacts) as the tests fill them.
 */
public final class PhoneProviders {

	public static ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	/**
	 * In the :pcs process the dialer's index syncs at once: once the first sync (DialerApp's start, on AsyncTask's
	 * serial executor) has ended, background tasks run on the main thread.
	 */
	public static void install() throws Exception {
		if (!Process.myProcessName().endsWith(":pcs"))
			return;
		FutureTask<Void> firstSyncEnded = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(firstSyncEnded);
		firstSyncEnded.get();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** A contact with a name and mobile numbers; returns its id. */
	public static long addContact(String name, String... numbers) {
		long id = Long.parseLong(resolver().insert(RawContacts.CONTENT_URI, new ContentValues()).getLastPathSegment());
		addData(id, StructuredName.CONTENT_ITEM_TYPE, name, 0);
		for (String number : numbers)
			addData(id, Phone.CONTENT_ITEM_TYPE, number, Phone.TYPE_MOBILE);
		idle();
		return id;
	}

	static void addData(long rawId, String mimetype, String value, int type) {
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, rawId);
		values.put(Data.MIMETYPE, mimetype);
		values.put(Data.DATA1, value);
		values.put(Data.DATA2, type);
		resolver().insert(Data.CONTENT_URI, values);
	}

	/** Renames the contact, or deletes it when name is null. */
	public static void changeContact(long id, String name) {
		if (name == null) {
			resolver().delete(Uri.withAppendedPath(RawContacts.CONTENT_URI, String.valueOf(id)), null, null);
		} else {
			ContentValues values = new ContentValues();
			values.put(StructuredName.DISPLAY_NAME, name);
			resolver().update(Data.CONTENT_URI, values, Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
					new String[] { String.valueOf(id), StructuredName.CONTENT_ITEM_TYPE });
		}
		idle();
	}

	/** A call of type (Calls.INCOMING_TYPE...) minutesAgo minutes ago. */
	public static void addCall(String number, int type, int minutesAgo) {
		ContentValues values = new ContentValues();
		values.put(Calls.NUMBER, number);
		values.put(Calls.TYPE, type);
		values.put(Calls.DATE, System.currentTimeMillis() - minutesAgo * 60000L);
		values.put(Calls.DURATION, 30);
		resolver().insert(Calls.CONTENT_URI, values);
		idle();
	}

	/** How many calls the selection takes. */
	public static int calls(String selection, String... args) {
		Cursor cursor = resolver().query(Calls.CONTENT_URI, null, selection, args, null);
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}

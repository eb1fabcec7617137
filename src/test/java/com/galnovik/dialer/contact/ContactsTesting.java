package com.galnovik.dialer.contact;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.widget.ListView;

import com.android.providers.contacts.ContactsProvider;
import com.galnovik.dialer.PhoneProviders;
import com.galnovik.dialer.R;
import com.galnovik.dialer.ui.MainActivity;

import bluefay.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's providers for the contact screens: the dialer's call log, and the contacts stand-in
 * in place of the dialer's read-only contacts.
 */
final class ContactsTesting {

	static void install() throws Exception {
		PhoneProviders.install();
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
	}

	static ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	/** A contact with a name and mobile numbers; returns its id. */
	static long addContact(String name, String... numbers) {
		long id = Long.parseLong(resolver().insert(RawContacts.CONTENT_URI, new ContentValues()).getLastPathSegment());
		addData(id, StructuredName.CONTENT_ITEM_TYPE, name, 0);
		for (String number : numbers)
			addData(id, Phone.CONTENT_ITEM_TYPE, number, Phone.TYPE_MOBILE);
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

	/** The phone screen on its contacts tab. */
	static MainActivity openContacts() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent("geak.intent.action.PHONE_MAIN")).setup().get();
		activity.findViewById(R.id.dialer_tab_contacts).performClick();
		PhoneProviders.idle();
		return activity;
	}

	static ListView contactList(MainActivity activity) {
		return ((ContactFragment) activity.getFragmentManager().findFragmentByTag("contacts")).getListView();
	}

	/** Opens the screen that activity started (a fragment in bluefay's FragmentActivity). */
	static FragmentActivity openStarted(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
		PhoneProviders.idle();
		return screen;
	}

	static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.list);
	}

	static Uri contactUri(long id) {
		return Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(id));
	}
}

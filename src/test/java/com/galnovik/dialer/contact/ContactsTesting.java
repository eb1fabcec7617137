package com.galnovik.dialer.contact;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.galnovik.dialer.PhoneProviders;
import com.galnovik.dialer.R;
import com.galnovik.dialer.ui.MainActivity;

import bluefay.app.FragmentActivity;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** The steps the contact screens' tests share. */
final class ContactsTesting {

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

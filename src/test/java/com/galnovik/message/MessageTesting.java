package com.galnovik.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.android.internal.telephony.ISms;
import com.galnovik.dialer.PhoneProviders;
import com.galnovik.message.ui.RecipientsEditor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

/** The phone's SMS rows as a test writes them, and the steps the message tests share. */
final class MessageTesting {
	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * The phone: a radio whose SMS service Robolectric's SmsManager shadow stands in front of; background tasks run
	 * at once, their results arrive with the next idle().
	 */
	static void phone() {
		ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default());
		TelephonyManager.disableServiceHandleCaching();
		shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** The phone's contacts: Alice (5550001) and Bob (5550002). */
	static void contacts() throws Exception {
		PhoneProviders.install();
		PhoneProviders.addContact("Alice", "5550001");
		PhoneProviders.addContact("Bob", "5550002");
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** An SMS row of the phone's provider (type 1 received, 2 sent, 5 failed); the provider puts it in its thread. */
	static long sms(String address, String body, int type, boolean read, long date) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("body", body);
		values.put("type", type);
		values.put("read", read ? 1 : 0);
		values.put("date", date);
		return Long.parseLong(app().getContentResolver().insert(Uri.parse("content://sms"), values).getLastPathSegment());
	}

	static long column(String uri, String column, String where, String... args) {
		Cursor c = app().getContentResolver().query(Uri.parse(uri), new String[] { column }, where, args, null);
		try {
			return c.moveToFirst() ? c.getLong(0) : -1;
		} finally {
			c.close();
		}
	}

	static int count(String uri, String where, String... args) {
		Cursor c = app().getContentResolver().query(Uri.parse(uri), null, where, args, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
		idle();
		return activity;
	}

	/** The suite's activity that answers the intent. */
	static Intent resolved(Intent intent) {
		intent.setPackage(app().getPackageName());
		android.content.pm.ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
		return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
	}

	/** Types the start of a contact's name into the recipient editor and picks the first suggestion. */
	static void pickSuggestion(RecipientsEditor editor, String typed) throws InterruptedException {
		editor.requestFocus();
		editor.append(typed);
		for (int i = 0; i < 20; i++) {
			Thread.sleep(20);
			idle();
		}
		editor.showDropDown();
		idle();
		((ListPopupWindow) ReflectionHelpers.getField(editor, "mPopup")).performItemClick(0);
		idle();
	}

	static void longPress(ListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, list.getItemIdAtPosition(position));
		idle();
	}

	static void click(ListView list, int position) {
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		idle();
	}

	static void menu(Activity activity, int id) {
		shadowOf(activity).clickMenuItem(id);
		idle();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void ok() {
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static String text(View row, int id) {
		return ((android.widget.TextView) row.findViewById(id)).getText().toString();
	}
}

package com.galnovik.launcher;

import static com.galnovik.launcher.HomeScreenTest.folderTitled;
import static com.galnovik.launcher.HomeScreenTest.iconOf;
import static com.galnovik.launcher.HomeScreenTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.view.View;

import com.galnovik.ProcessTestRunner;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Missed calls and unread messages, from the phone's call log and SMS/MMS providers, as counts on
 * the phone and message icons.
 */
@RunWith(ProcessTestRunner.class)
public class BadgeTest {
	static final String DIALER = "com.galnovik.dialer.ui.MainActivity";
	static final String MESSAGES = "com.galnovik.message.ui.MainActivity";

	@Before
	public void newProcess() throws Exception {
		ProcessTestRunner.newProcess();
	}

	static void call(int type, int isNew) {
		ContentValues values = new ContentValues();
		values.put(Calls.NUMBER, "5550100");
		values.put(Calls.TYPE, type);
		values.put(Calls.NEW, isNew);
		RuntimeEnvironment.getApplication().getContentResolver().insert(Calls.CONTENT_URI, values);
	}

	static void message(String uri, String box, int read) {
		ContentValues values = new ContentValues();
		values.put(box, 1);
		values.put("read", read);
		if (uri.endsWith("sms"))
			values.put("address", "5550100");
		RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse(uri), values);
	}

	/** The count drawn on an icon. */
	static int badge(View icon) throws Exception {
		Field count = CounterTextView.class.getDeclaredField("count");
		count.setAccessible(true);
		return count.getInt(icon);
	}

	@Test
	public void missedCallsAndUnreadMessagesShowOnThePhoneAndMessageIcons() throws Exception {
		call(Calls.MISSED_TYPE, 1);
		call(Calls.MISSED_TYPE, 1);
		call(Calls.MISSED_TYPE, 0);
		call(Calls.INCOMING_TYPE, 1);
		message("content://sms", "type", 0);
		message("content://sms", "type", 1);
		message("content://mms", "msg_box", 0);
		Launcher launcher = startHome();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, badge(iconOf(launcher.dockBar, DIALER)));
		assertEquals(2, badge(iconOf(launcher.dockBar, MESSAGES)));

		// A new missed call reaches the phone icon through the call-log observer.
		call(Calls.MISSED_TYPE, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, badge(iconOf(launcher.dockBar, DIALER)));
	}

	@Test
	public void aFolderShowsTheSumOfItsItemsCounts() throws Exception {
		call(Calls.MISSED_TYPE, 1);
		message("content://sms", "type", 0);
		Launcher launcher = startHome();
		HomeScreenTest.controller.pause().stop().destroy();
		// The phone and the messages are put into the Tools folder, and the launcher starts anew.
		SQLiteDatabase db = launcher.openOrCreateDatabase(LauncherDatabaseHelper.getLauncherDbName(), 0, null);
		db.execSQL("UPDATE favorites SET container = (SELECT item_id FROM favorites WHERE itemType = 3 AND title = ?)"
				+ " WHERE className IN (?, ?)", new Object[] { "Tools", DIALER, MESSAGES });
		db.close();
		ProcessTestRunner.newProcess();
		launcher = startHome();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, badge(folderTitled(launcher.workspace, "Tools").findViewById(Ids.folderTitle)));
	}

	@Test
	public void theMessageBadgeObeysItsSetting() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences(app.getPackageName(), Context.MODE_MULTI_PROCESS).edit()
				.putBoolean("new_message_bage_icon", false).commit();
		message("content://sms", "type", 0);
		Launcher launcher = startHome();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, badge(iconOf(launcher.dockBar, MESSAGES)));
	}
}

package com.galnovik.os.badge;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

/**
 * Counts for the phone and message badges. Without permission to read a provider the count is 0.
 */
public final class CallMessageCounter {
	private static final Uri SMS_INBOX_URI = Uri.parse("content://sms/inbox");
	private static final Uri MMS_URI = Uri.parse("content://mms");

	private CallMessageCounter() {
	}

	/**
	 * Missed calls not yet seen by the user.
	 */
	public static int getCallCount(Context context) {
		return count(context, CallLog.Calls.CONTENT_URI,
				CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=?",
				new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE), "1" });
	}

	/**
	 * Unread messages in the SMS and MMS inboxes.
	 */
	public static int getMessageCount(Context context) {
		return count(context, SMS_INBOX_URI, "read=?", new String[] { "0" })
				+ count(context, MMS_URI, "msg_box=? AND read=?", new String[] { "1", "0" });
	}

	private static int count(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { "_id" }, selection,
					args, null);
			return cursor != null ? cursor.getCount() : 0;
		} catch (SecurityException e) {
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}

// Stand-in for the bluefay framework's date formatter (outside library, not served by any registry): the time for today, else the date.
package com.bluefay.util;

import android.content.Context;

public class DateUtils {
	public static String formatDate(Context context, long millis) {
		int flags = android.text.format.DateUtils.isToday(millis) ? android.text.format.DateUtils.FORMAT_SHOW_TIME
				: android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_ABBREV_MONTH;
		return android.text.format.DateUtils.formatDateTime(context, millis, flags);
	}
}

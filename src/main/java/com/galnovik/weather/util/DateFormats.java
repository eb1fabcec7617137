/*
 * Formats a millisecond timestamp as a compact digit string for log lines.
 */
package com.galnovik.weather.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.galnovik.weather.StringRes;

public final class DateFormats {
    private static int[] shift1 = { 1, 2, 3, 4, 5, 6, 0 };
    private static int[] shift2 = { 2, 3, 4, 5, 6, 0, 1 };
    private static int[] shift3 = { 3, 4, 5, 6, 0, 1, 2 };
    private static int[] dayNameIds = { StringRes.sunday, StringRes.monday, StringRes.tuesday, StringRes.wednesday,
            StringRes.thursday, StringRes.friday, StringRes.saturday };

    public static String formatTime(long milliSeconds) {
        Date date = new Date(milliSeconds);
        // Gives a 14-digit string; "HH" makes the hour field 00–23.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        return formatter.format(date);
    }
}

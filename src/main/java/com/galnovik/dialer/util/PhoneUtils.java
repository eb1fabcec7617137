package com.galnovik.dialer.util;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

public final class PhoneUtils {

    /**
     * Digits only (a leading + kept, letters turned into their keys); "" for no number, never
     * null. "+86 (10) 1234-5678" gives "+861012345678".
     */
    public static String normalizeNumber(String number) {
        return TextUtils.isEmpty(number) ? "" : PhoneNumberUtils.normalizeNumber(number);
    }

    /**
     * True for the numbers that stand for a hidden or unknown caller.
     */
    public static boolean isSpecialNumber(String number) {
        return SpecialNumbers.getType(number) != 0;
    }
}

package com.galnovik.dialer.util;

import android.content.Context;
import android.text.TextUtils;

import com.galnovik.dialer.R;

/**
 * The call log writes no number, or -1, -2 or -3, for a caller that is unknown, private or a
 * payphone. Such numbers cannot be called back.
 */
public final class SpecialNumbers {
    public static final int UNKNOWN = 1;
    public static final int PRIVATE = 2;
    public static final int PAYPHONE = 3;

    /**
     * 0 for an ordinary number.
     */
    public static int getType(String number) {
        if (TextUtils.isEmpty(number) || "-1".equals(number)) {
            return UNKNOWN;
        } else if ("-2".equals(number)) {
            return PRIVATE;
        } else if ("-3".equals(number)) {
            return PAYPHONE;
        }
        return 0;
    }

    public static boolean isSpecial(int type) {
        return type != 0;
    }

    public static String getLabel(Context context, int type) {
        switch (type) {
        case PRIVATE:
            return context.getString(R.string.special_number_private);
        case PAYPHONE:
            return context.getString(R.string.special_number_payphone);
        default:
            return context.getString(R.string.special_number_unknown);
        }
    }
}

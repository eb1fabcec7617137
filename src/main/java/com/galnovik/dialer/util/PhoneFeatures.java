package com.galnovik.dialer.util;

public final class PhoneFeatures {

    /**
     * The phone app takes android.intent.action.CALL_PRIVILEGED, which also dials emergency
     * numbers without a confirmation. Only a system app may send it.
     */
    public static boolean privilegedCallSupported = true;
}

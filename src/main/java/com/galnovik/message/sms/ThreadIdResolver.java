package com.galnovik.message.sms;

import android.content.Context;
import android.provider.Telephony;

/**
 * The id of the thread that holds the messages with an address, made when there is none yet.
 */
public final class ThreadIdResolver {
    private ThreadIdResolver() {
    }

    /** -1 when the provider gives no thread. */
    public static long getOrCreateThreadId(Context context, String address) {
        try {
            return Telephony.Threads.getOrCreateThreadId(context, address);
        } catch (IllegalArgumentException e) {
            com.bluefay.b.g.c(e.getMessage());
            return -1;
        }
    }
}

package com.galnovik.dialer.util;

import android.content.ContentValues;
import android.content.Context;
import android.provider.CallLog.Calls;
import android.widget.ImageView;
import android.widget.Toast;

import com.galnovik.dialer.R;

public final class CallUtils {

    /**
     * Marks the new missed calls as seen; returns how many there were.
     */
    public static int markMissedCallsRead(Context context) {
        ContentValues values = new ContentValues();
        values.put(Calls.NEW, 0);
        values.put(Calls.IS_READ, 1);
        return context.getContentResolver().update(Calls.CONTENT_URI, values,
                Calls.TYPE + " = ? AND " + Calls.NEW + " = ?",
                new String[] { String.valueOf(Calls.MISSED_TYPE), "1" });
    }

    /**
     * A number that cannot be called shows what it stands for instead.
     */
    public static void showSpecialNumber(Context context, String label) {
        Toast.makeText(context, label, Toast.LENGTH_SHORT).show();
    }

    public static void setCallTypeIcon(ImageView view, int callType) {
        switch (callType) {
        case Calls.INCOMING_TYPE:
            view.setImageResource(R.drawable.dialer_call_incoming);
            break;
        case Calls.OUTGOING_TYPE:
            view.setImageResource(R.drawable.dialer_call_outgoing);
            break;
        case Calls.MISSED_TYPE:
            view.setImageResource(R.drawable.dialer_call_missed);
            break;
        default:
            view.setImageDrawable(null);
            break;
        }
    }

    /**
     * slot is 0 or 1.
     */
    public static void setSimIcon(ImageView view, int slot) {
        view.setImageResource(slot == 0 ? R.drawable.dialer_sim1 : R.drawable.dialer_sim2);
    }
}

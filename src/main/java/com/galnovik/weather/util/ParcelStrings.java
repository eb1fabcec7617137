/*
 * Parcel counterpart of DataStreamHelper: an int flag of 1 then the string, or 0 for null, so
 * nulls survive; readers must use the same order.
 */
package com.galnovik.weather.util;

import android.os.Parcel;

public final class ParcelStrings {

    public static String readNullableString(Parcel in) {
        if (in.readInt() == 1) {
            return in.readString();
        } else {
            return null;
        }
    }

    public static void writeNullableString(Parcel dest, String s) {
        if (s != null) {
            dest.writeInt(1);
            dest.writeString(s);
        } else {
            dest.writeInt(0);
        }
    }
}

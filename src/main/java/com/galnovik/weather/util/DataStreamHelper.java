/*
 * Writes a string as an int flag, 1 for present and 0 for null, followed by writeUTF data, and
 * reads it back the same way. Any flag other than 1 reads as null.
 */
package com.galnovik.weather.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class DataStreamHelper {

    public static String readNullableString(DataInputStream in) throws IOException {
        if (in.readInt() == 1) {
            return in.readUTF();
        } else {
            return null;
        }
    }

    public static void writeNullableString(DataOutputStream out, String s) throws IOException {
        if (s != null) {
            out.writeInt(1);
            out.writeUTF(s);
        } else {
            out.writeInt(0);
        }
    }
}

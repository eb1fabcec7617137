package com.galnovik.dialer.contact;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.galnovik.dialer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes contacts as a vCard 3.0 file.
 */
final class VCardExporter {
    /**
     * vCard TEL types of the phone types 0-7 (custom, home, mobile, work, work fax, home fax,
     * pager, other).
     */
    private static final String[] TEL_TYPES = { "VOICE", "HOME", "CELL", "WORK", "WORK,FAX", "HOME,FAX", "PAGER",
            "VOICE" };

    /**
     * Writes a card for each contact that the phone rows ids (Phone._ID) belong to, with its name
     * and those numbers, and returns how many cards it wrote.
     */
    static int export(Context context, File file, long[] ids, VCardExportListener listener) {
        StringBuilder selection = new StringBuilder(Phone._ID + " IN (");
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            selection.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids[i]);
        }
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone.CONTACT_ID,
                Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE }, selection.append(')').toString(), args,
                Phone.CONTACT_ID);
        if (cursor == null) {
            listener.onError(R.string.export_vcard_failed);
            return 0;
        }
        int count = 0;
        try {
            Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try {
                long contactId = -1;
                while (cursor.moveToNext()) {
                    if (cursor.getLong(0) != contactId) {
                        if (count > 0) {
                            out.write("END:VCARD\r\n");
                        }
                        contactId = cursor.getLong(0);
                        count++;
                        String name = escape(cursor.getString(1));
                        out.write("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:" + name + "\r\nN:" + name + ";;;;\r\n");
                    }
                    int type = cursor.getInt(3);
                    out.write("TEL;TYPE=" + TEL_TYPES[type < TEL_TYPES.length ? type : 0] + ":"
                            + escape(cursor.getString(2)) + "\r\n");
                    listener.onProgress(cursor.getPosition() + 1, cursor.getCount());
                }
                if (count > 0) {
                    out.write("END:VCARD\r\n");
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            listener.onError(R.string.export_vcard_failed);
        } finally {
            cursor.close();
        }
        return count;
    }

    /**
     * A text value as vCard writes it: \ , ; and line breaks escaped.
     */
    private static String escape(String value) {
        return value == null ? "" : value.replace("\\", "\\\\").replace(",", "\\,").replace(";", "\\;")
                .replace("\r\n", "\\n").replace("\n", "\\n");
    }
}

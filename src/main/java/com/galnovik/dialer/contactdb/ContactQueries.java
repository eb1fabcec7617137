/*
 * Query constants and a selection builder for phone rows read from the contacts provider.
 */
package com.galnovik.dialer.contactdb;

import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Directory;
import android.util.SparseIntArray;

final class ContactQueries {

    /**
     * The Directory.DEFAULT parameter limits results to the device's default contacts directory.
     */
    static final Uri PHONE_URI = Phone.CONTENT_URI.buildUpon()
            .appendQueryParameter(ContactsContract.DIRECTORY_PARAM_KEY,
                    String.valueOf(Directory.DEFAULT)).build();

    /**
     * Column order fixes the cursor indexes: contact id 0, raw contact id 1, photo id 2, name 3,
     * number 4, lookup key 5, sort key 6.
     */
    static final String[] PHONE_PROJECTION = { Phone.CONTACT_ID,
            Phone.RAW_CONTACT_ID, Phone.PHOTO_ID, Phone.DISPLAY_NAME,
            Phone.NUMBER, Phone.LOOKUP_KEY, Phone.SORT_KEY_PRIMARY };

    /**
     * Only the keys of the map are used and the versions are ignored. Keys 5 and 9 give
     * RAW_CONTACT_ID followed by " IN (5,9)", because the last comma is replaced by the closing
     * parenthesis.
     */
    static String buildRawContactIdSelection(
            SparseIntArray rawContactVersion) {
        StringBuilder sb = new StringBuilder();
        sb.append(Phone.RAW_CONTACT_ID).append(" IN (");
        for (int i = 0; i < rawContactVersion.size(); i++) {
            sb.append(rawContactVersion.keyAt(i)).append(',');
        }
        sb.deleteCharAt(sb.length() - 1).append(')');
        return sb.toString();
    }
}

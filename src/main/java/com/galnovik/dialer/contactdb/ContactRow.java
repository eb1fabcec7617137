/*
 * Plain mutable holder for one phone row, its normalized number and a raw list of matches.
 */
package com.galnovik.dialer.contactdb;

import java.util.ArrayList;

final class ContactRow {

    int contactId;
    int rawContactId;
    int photoId;
    String displayName;
    String number;
    String sortKey;
    String lookupKey;
    String normalizedNumber;

    ArrayList matches;
}

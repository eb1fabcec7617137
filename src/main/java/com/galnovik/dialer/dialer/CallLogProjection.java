/*
 * Fixed column list whose order defines the indices read positionally, e.g. index 6 is date.
 */
package com.galnovik.dialer.dialer;

public final class CallLogProjection {
    public static final String[] PROJECTION = {"_id", "contact_id", "photo_id", "display_name", "data1", "lookup", "date", "type", "duration", "highlight_name", "highlight_number", "sim_id"};
}

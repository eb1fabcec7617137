/*
 * Two column lists for call log queries that differ only in the last column, which names the SIM
 * as sim_id or subscription; CallLogAdapter reads columns by these positions.
 */
package com.galnovik.dialer.calllog;

public final class CallLogProjection {
    public static final String[] simIdProjection = {"_id", "contact_id", "photo_id", "display_name", "lookup", "number", "date", "type", "duration", "location", "sim_id"};
    public static final String[] subscriptionProjection = {"_id", "contact_id", "photo_id", "display_name", "lookup", "number", "date", "type", "duration", "location", "subscription"};

}

/*
 * Builds the projection, selection and arguments that ContactDatabase passes to the call log
 * provider. Each selection comes in a plain form and in an optimized form whose sub-queries group
 * rows by number, and the caller chooses between them with its optimized flag.
 */
package com.galnovik.dialer.contactdb;

import android.net.Uri;
import android.provider.CallLog;

import com.bluefay.telephony.SubscriptionHelper;
import com.galnovik.dialer.sim.GeminiUtils;

final class CallLogQuery {
    /**
     * Null when gemini mode is off; extendedColumns then holds a null entry, but columns() returns
     * that array only while gemini mode is on.
     */
    static String extraColumn = GeminiUtils.geminiActive?GeminiUtils.createSimManager().getSlotExtraKey():null;
    static final Uri uri = CallLog.Calls.CONTENT_URI;
    static final String[] basicColumns = new String[]{"_id", "number", "type", "date", "duration"};
    static final String[] extendedColumns = new String[]{"_id", "number", "type", "date", "duration", extraColumn};
    static final String[] subscriptionColumns = new String[] {"_id", "number", "type", "date", "duration", "subscription"};

    /**
     * Paired with likeArgs, so the single placeholder receives a pattern such as "%123%". The
     * optimized form also drops numbers found among non-deleted raw contacts.
     */
    static String numberSelection(boolean optimized) {
      return optimized?"_id IN (SELECT _id FROM calls WHERE number LIKE ? AND number NOT LIKE \'-%\' GROUP BY number HAVING number NOT IN (SELECT normalized_number FROM phone_lookup WHERE raw_contact_id IN (SELECT _id FROM raw_contacts WHERE deleted=0)))":"number LIKE ? AND number NOT LIKE \'-%\' ";
    }

    static String typeSelection(boolean optimized, int filterType) {
      // Type 0 means no filter, and typeArgs then also returns null, so placeholders and arguments
      // stay in step. Example: type 3 gives "type = ?" with the argument "3".
      return optimized?(filterType == 0?"_id IN (SELECT _id FROM calls GROUP BY number)":"_id IN (SELECT _id FROM calls WHERE type = ? GROUP BY number)"):(filterType == 0?null:"type = ?");
    }

    /**
     * Subscription mode takes precedence over gemini mode. All three arrays keep _id, number,
     * type, date and duration at positions 0 to 4, which ContactDatabase reads by index.
     */
    static String[] columns() {
    	if (SubscriptionHelper.isSupported()) {
    		return subscriptionColumns;
    	} else {
    		return GeminiUtils.geminiActive?extendedColumns:basicColumns;
    	}
    }

    static String[] typeArgs(int filterType) {
      return filterType == 0?null:new String[]{String.valueOf(filterType)};
    }

    static String[] likeArgs(String query) {
    	return new String[]{"%" + query + "%"};
    }
}

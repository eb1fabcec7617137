// Stand-in for the bluefay framework's SIM subscription helper (outside library, not served by any registry): the platform's call log has no "subscription" column.
package com.bluefay.telephony;

public class SubscriptionHelper {
	/** True where the call log has a "subscription" column holding the SIM slot (0 or 1). */
	public static boolean isSupported() {
		return false;
	}
}

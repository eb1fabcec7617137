// Stand-in for the bluefay framework's obfuscated address helper (outside library, not served by any registry): b = is the address a phone number (else it is an e-mail address).
package com.bluefay.b;

import android.telephony.PhoneNumberUtils;

public class a_2 {
	public static boolean b(String address) {
		return address != null && PhoneNumberUtils.isGlobalPhoneNumber(PhoneNumberUtils.stripSeparators(address));
	}
}

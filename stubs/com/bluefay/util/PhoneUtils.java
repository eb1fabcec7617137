// Stand-in for the bluefay framework's phone helper (outside library, not served by any registry): the address helper under its util name.
package com.bluefay.util;

public class PhoneUtils {
	public static boolean isPhoneNumber(String address) {
		return com.bluefay.b.a_2.b(address);
	}
}

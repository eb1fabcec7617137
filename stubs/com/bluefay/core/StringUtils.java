// Stand-in for the bluefay framework's string helper (outside library, not served by any registry).
package com.bluefay.core;

import android.util.Patterns;

public class StringUtils {
	public static boolean isEmail(String text) {
		return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
	}
}

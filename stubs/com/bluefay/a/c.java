// Stand-in for the bluefay framework's obfuscated package helper (outside library, not served by any registry): a = is the package installed.
package com.bluefay.a;

import android.content.Context;

import com.bluefay.util.PackageUtils;

public class c {
	public static boolean a(Context context, String packageName) {
		return PackageUtils.isInstalled(context, packageName);
	}
}

/*
 * Returns a new com.bluefay.material.f built for the given context, after calling its a() method.
 */
package com.galnovik.appstore.image;

import android.app.Dialog;
import android.content.Context;

public final class DialogUtils {
	public static Dialog createDialog(Context context) {
		com.bluefay.material.f d = new com.bluefay.material.f(context);
		d.a();
		return d;
	}
}

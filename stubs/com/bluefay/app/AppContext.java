// Stand-in for the bluefay framework's app context helper (outside library, not served by any registry): the application and the one message bus.
package com.bluefay.app;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bluefay.e.a_2;

public class AppContext {
	public static Context getContext() {
		return a_2.a();
	}

	public static Context getAppContext() {
		return a_2.a();
	}

	public static int getVersionCode() {
		Context context = a_2.a();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static com.bluefay.core.AppContext getInstance() {
		return a_2.b();
	}

	public static com.bluefay.core.AppContext getDispatcher() {
		return a_2.b();
	}

	public static void addMessageHandler(MessageHandler handler) {
		a_2.b().register(handler.handler);
	}
}

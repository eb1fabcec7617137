// Stand-in for the bluefay framework's message service (outside library, not served by any registry): its sends go to the in-process bus as service messages.
package com.bluefay.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.bluefay.e.a_2;

public class MsgService extends Service {
	/** All modules share this process and its bus (a_2.b()), so there is no connection to set up. */
	public static void a(Context context) {
	}

	public static void a(String action, Message msg) {
		a_2.b().deliver(msg, true);
	}

	public static void a(String pkg, String serviceClass, Message msg) {
		a_2.b().deliver(msg, true);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

// Stand-in for Baidu push (outside SDK and service, not served by any registry): starting work binds this device and
// reports its user and channel ids to the app's push receiver; a server's push to that user id is delivered to the
// receiver while the device works. Nothing else is sent.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public class PushManager {
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";

	private static Context device;
	private static String userId;
	private static String channelId;
	private static int requests;

	/** Starts push work for the app: its receiver hears the bind (error 0) with the ids of this device. */
	public static synchronized void startWork(Context context) {
		device = context.getApplicationContext();
		if (userId == null) {
			Random random = new Random();
			userId = String.valueOf(1000000000000000000L + (random.nextLong() & 0x7fffffffffffffL));
			channelId = String.valueOf(3000000000000000000L + (random.nextLong() & 0x7fffffffffffffL));
		}
		String pkg = device.getPackageName();
		send(new Intent(ACTION_RECEIVE).setPackage(pkg).putExtra("method", "method_bind").putExtra("error_code", 0)
				.putExtra("app_id", String.valueOf(pkg.hashCode() & 0x7fffffff)).putExtra("user_id", userId)
				.putExtra("channel_id", channelId).putExtra("request_id", String.valueOf(++requests)));
	}

	/**
	 * What the push cloud does when a server pushes a message to a user id: the device working with that id gets it
	 * (false when none does, so the server keeps it).
	 */
	public static synchronized boolean push(String toUserId, String message) {
		if (device == null || toUserId == null || !toUserId.equals(userId))
			return false;
		send(new Intent(ACTION_MESSAGE).setPackage(device.getPackageName()).putExtra("message", message));
		return true;
	}

	private static void send(final Intent intent) {
		final Context context = device;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				context.sendBroadcast(intent);
			}
		});
	}
}

package com.galnovik.message.push;

import android.os.AsyncTask;

import com.galnovik.message.MessageApp;
import com.galnovik.message.plugin.baidu.BindDeviceTask;
import com.galnovik.message.plugin.baidu.UnbindDeviceTask;
import com.galnovik.os.AppDirectories;
import com.galnovik.os.account.AccountHelper;

/**
 * The binding of this device to the push service and to the message server, kept in the suite's
 * preferences: the push user and channel ids ("baidu_userId", "baidu_channelId") and whether the
 * server has bound the push user to the account ("baidu_bound").
 */
public final class PushBindState {
	private static final String KEY_USER_ID = "baidu_userId";
	private static final String KEY_CHANNEL_ID = "baidu_channelId";
	private static final String KEY_BOUND = "baidu_bound";

	private PushBindState() {
	}

	/** Online messages need the suite's account: push starts only while one is signed in. */
	public static boolean isEnabled() {
		return new AccountHelper(com.bluefay.e.a_2.a()).getAccount() != null;
	}

	/** True once the message server has bound this device's push user to the account. */
	public static boolean isBound() {
		return "1".equals(AppDirectories.readPref(KEY_BOUND, null));
	}

	public static void setBound(boolean bound) {
		AppDirectories.writePref(KEY_BOUND, bound ? "1" : null);
	}

	/** Keeps the push ids of the account's token and asks the message server to bind them. */
	public static void saveBinding(String userId, String channelId, String token) {
		AppDirectories.writePref(KEY_USER_ID, userId);
		AppDirectories.writePref(KEY_CHANNEL_ID, channelId);
		MessageApp.getServerApi().setToken(token);
		new BindDeviceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { userId, channelId });
	}

	/** The push service dropped the binding: the ids go, and the message server is told to unbind. */
	public static void clearBinding() {
		AppDirectories.writePref(KEY_USER_ID, null);
		AppDirectories.writePref(KEY_CHANNEL_ID, null);
		setBound(false);
		new UnbindDeviceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[0]);
	}
}

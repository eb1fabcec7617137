package com.galnovik.message;

import android.content.Context;
import android.os.Message;

import com.galnovik.os.MessageSender;
import com.galnovik.os.badge.CallMessageCounter;

/**
 * Tells the suite that messages changed: the launcher's message badge gets the new unread count and
 * the message screens (listening for 105002) reload. Reports the results of binding online messages
 * (105008, the code as arg1 and the text as obj; 1 is success), as the unbind task reports 105009.
 */
public final class MessageErrorReporter {
	private MessageErrorReporter() {
	}

	public static void update() {
		Context context = com.bluefay.e.a_2.a();
		MessageSender.notifyActivities("geak.intent.action.MESSAGE_MAIN", CallMessageCounter.getMessageCount(context));
		Message message = Message.obtain();
		message.what = 105002;
		com.bluefay.e.a_2.b().c(message);
	}

	public static void report(int code, String msg) {
		com.bluefay.b.g.a("report code:" + code + " msg:" + msg);
		Message message = Message.obtain();
		message.what = 105008;
		message.arg1 = code;
		message.obj = msg;
		com.bluefay.e.a_2.b().c(message);
	}
}

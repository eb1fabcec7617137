package com.galnovik.message;

import android.content.Context;
import android.os.Message;

import com.galnovik.os.MessageSender;
import com.galnovik.os.badge.CallMessageCounter;

/**
 * Tells the suite that messages changed: the launcher's message badge gets the new unread count and
 * the message screens (listening for 105002) reload.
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
}

// Stand-in for the bluefay framework's message bus (outside library, not served by any registry); every other bus name calls this one.
package com.bluefay.core;

import android.os.Message;

import java.util.concurrent.CopyOnWriteArrayList;

public class AppContext {
	private final CopyOnWriteArrayList<MessageHandler> handlers = new CopyOnWriteArrayList<MessageHandler>();

	/** The bus of the running application (com.bluefay.e.a_2.b()). */
	public static AppContext getInstance() {
		return com.bluefay.e.a_2.b();
	}

	public static android.content.Context getContext() {
		return com.bluefay.e.a_2.a();
	}

	public static AppContext getMessageCenter() {
		return getInstance();
	}

	public void register(MessageHandler handler) {
		handlers.addIfAbsent(handler);
	}

	public void unregister(MessageHandler handler) {
		handlers.remove(handler);
	}

	/**
	 * Gives a copy of msg to every registered handler whose ids include msg.what, on the main thread:
	 * to handleServiceMessage when it came through MsgService, else to handleMessage.
	 */
	public void deliver(Message msg, boolean fromService) {
		for (final MessageHandler handler : handlers) {
			if (!handler.handles(msg.what))
				continue;
			final Message copy = Message.obtain();
			copy.copyFrom(msg);
			if (fromService) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						handler.handleServiceMessage(copy);
					}
				});
			} else {
				handler.sendMessage(copy);
			}
		}
	}

	public void dispatch(Message msg) {
		deliver(msg, false);
	}

	public void postMessage(Message msg) {
		deliver(msg, false);
	}

	public void c(Message msg) {
		deliver(msg, false);
	}
}

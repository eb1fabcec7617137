// Stand-in for the bluefay framework's message bus under its message name (outside library, not served by any registry): the one bus, com.bluefay.core.AppContext.
package com.bluefay.message;

import android.os.Message;

public class AppContext {
	private static final AppContext INSTANCE = new AppContext();

	public static AppContext getInstance() {
		return INSTANCE;
	}

	public void addListener(MessageListener listener) {
		com.bluefay.e.a_2.b().register(listener.handler());
	}

	public void removeListener(MessageListener listener) {
		com.bluefay.e.a_2.b().unregister(listener.handler());
	}

	public void dispatch(Message msg) {
		com.bluefay.e.a_2.b().dispatch(msg);
	}
}

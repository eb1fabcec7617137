// Stand-in for the bluefay framework's app-level message handler (outside library, not served by any registry): takes the ids given to registerMessage from the bus.
package com.bluefay.app;

import android.os.Message;

/** Not an android.os.Handler itself (its nested Handler.Callback would hide the subclasses' imported Callback); a main-thread Handler on the bus passes it the messages. */
public class MessageHandler {
	final com.bluefay.core.MessageHandler handler = new com.bluefay.core.MessageHandler(new int[0]) {
		@Override
		public void handleMessage(Message msg) {
			MessageHandler.this.handleMessage(msg);
		}

		@Override
		public void handleServiceMessage(Message msg) {
			MessageHandler.this.handleServiceMessage(msg);
		}
	};

	public void registerMessage(int id) {
		handler.registerMessage(id);
	}

	public void handleMessage(Message msg) {
	}

	/** Messages sent through MsgService arrive here; unless overridden they go to handleMessage. */
	public void handleServiceMessage(Message msg) {
		handleMessage(msg);
	}
}

// Stand-in for the bluefay framework's message handler under its msg name (outside library, not served by any registry): the core MessageHandler as a MessageListener.
package com.bluefay.msg;

import com.bluefay.message.MessageListener;

public class MessageHandler extends com.bluefay.core.MessageHandler implements MessageListener {
	public MessageHandler(int[] ids) {
		super(ids);
	}

	@Override
	public com.bluefay.core.MessageHandler handler() {
		return this;
	}
}

// Stand-in for the bluefay framework's message listener (outside library, not served by any registry): implemented by com.bluefay.msg.MessageHandler, a handler on the one bus.
package com.bluefay.message;

public interface MessageListener {
	com.bluefay.core.MessageHandler handler();
}

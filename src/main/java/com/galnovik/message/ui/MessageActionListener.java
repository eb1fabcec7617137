package com.galnovik.message.ui;

import com.galnovik.message.model.MessageItem;

/**
 * Hears the action button of a message row (shown for a message that failed).
 */
interface MessageActionListener {
	void onMessageAction(MessageItem item);
}

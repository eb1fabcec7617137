package com.galnovik.message.plugin;

import com.galnovik.message.model.MessageItem;

/**
 * Hears how a message is sent: onStart when a plugin takes it, onResult (1 = sent) when a plugin
 * reports the outcome.
 */
public interface SendCallback extends com.bluefay.android.Callback {
	void onStart(MessageItem item);

	default void onSendStart(MessageItem item) {
		onStart(item);
	}
}

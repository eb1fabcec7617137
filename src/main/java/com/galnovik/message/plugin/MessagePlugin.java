package com.galnovik.message.plugin;

import android.os.Bundle;

import com.galnovik.message.model.MessageItem;

/**
 * A way of sending messages. The message manager hands every message to every plugin; each sends the
 * types it knows and leaves the others. Both names of a call lead to the same work, so a plugin writes
 * either.
 */
public interface MessagePlugin {
	/** The SIM slot or account the plugin sends from. */
	int getUserId();

	default void release() {
	}

	default void restoreFromBundle(Bundle state) {
		loadFromBundle(state);
	}

	default void loadFromBundle(Bundle state) {
	}

	default void send(MessageItem item, SendCallback callback) {
		sendMessage(item, callback);
	}

	default void sendMessage(MessageItem item, SendCallback callback) {
	}

	/** Fetches the messages waiting for this device. */
	default void pullMessages() {
	}
}

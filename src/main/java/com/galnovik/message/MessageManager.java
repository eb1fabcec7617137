package com.galnovik.message;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.baidu.android.pushservice.PushManager;
import com.galnovik.message.model.ContactEntry;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.model.MmsItem;
import com.galnovik.message.model.MmsPartItem;
import com.galnovik.message.plugin.MessagePlugin;
import com.galnovik.message.plugin.SendCallback;
import com.galnovik.message.plugin.baidu.BaiduMessagePlugin;
import com.galnovik.message.plugin.telephony.TelephonyPlugin;
import com.galnovik.message.sms.SmsMmsRepository;
import com.galnovik.message.sms.ThreadIdResolver;
import com.galnovik.message.store.MessageStore;
import com.galnovik.message.store.ThreadStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息管理: stores messages in the phone's SMS/MMS providers and hands the outgoing ones to the
 * plugins. A message being sent is stored in the outbox (4); its state then follows the plugins'
 * reports: 2 sent, 5 failed, 8 delivered.
 */
public final class MessageManager {
	private final Context context;
	private final SmsMmsRepository messageStore;
	private final ThreadStore threadStore;
	private final ArrayList<MessagePlugin> plugins = new ArrayList<MessagePlugin>();

	MessageManager(Context context) {
		this.context = context;
		messageStore = new SmsMmsRepository(context);
		threadStore = new ThreadStore(messageStore);
		plugins.add(new TelephonyPlugin());
		plugins.add(new BaiduMessagePlugin());
	}

	public MessageStore getMessageStore() {
		return messageStore;
	}

	public ThreadStore getThreadStore() {
		return threadStore;
	}

	/**
	 * Stores the message in its box (the box, when the item names one, is what the providers keep as
	 * its type) and returns its URI, or null.
	 */
	public Uri insertMessage(MessageItem item) {
		if (item.getBox() > 0) {
			item.setType(item.getBox());
		}
		Uri uri = messageStore.insertMessage(item);
		if (uri != null) {
			item.setId(ContentUris.parseId(uri));
			MessageErrorReporter.update();
		}
		return uri;
	}

	/** Sets the state (the box) of a stored SMS. */
	public void updateState(long id, int state) {
		ContentValues values = new ContentValues();
		values.put("type", state);
		if (messageStore.updateMessage(id, values)) {
			MessageErrorReporter.update();
		}
	}

	public void updateItemState(long id, int state) {
		updateState(id, state);
	}

	public void setStatus(long id, int state) {
		updateState(id, state);
	}

	/** Sets the state (the box) of a stored MMS. */
	public void setMmsStatus(long id, int state) {
		ContentValues values = new ContentValues();
		values.put("msg_box", state);
		if (messageStore.updateMessage(id, values)) {
			MessageErrorReporter.update();
		}
	}

	public Uri saveMessage(MessageItem item) {
		return insertMessage(item);
	}

	/** Hands the message to the plugins; each sends the types it knows. */
	public void sendMessage(MessageItem item, SendCallback callback) {
		for (MessagePlugin plugin : plugins) {
			plugin.send(item, callback);
		}
	}

	public void queueMessage(MessageItem item, SendCallback callback) {
		sendMessage(item, callback);
	}

	/** Sends a text as SMS (type 0). */
	public void sendToAddress(String address, String text, SendCallback callback) {
		MessageItem item = newOutgoing(address, text);
		if (insertMessage(item) != null) {
			item.setType(0);
			sendMessage(item, callback);
		}
	}

	public void sendToRecipients(List<ContactEntry> recipients, String text, SendCallback callback) {
		for (ContactEntry recipient : recipients) {
			sendToAddress(recipient.address, text, callback);
		}
	}

	/** Sends a text as an online message (type and protocol 4). */
	public void sendInstantMessage(String address, String text, SendCallback callback) {
		MessageItem item = newOutgoing(address, text);
		item.setProtocol(4);
		if (insertMessage(item) != null) {
			item.setType(4);
			sendMessage(item, callback);
		}
	}

	/**
	 * Sends a file (its URI and MIME type) as an online message (type 5, kept as MMS of protocol 5);
	 * the MMS store copies the file from the part's location.
	 */
	public void sendInstantFile(String address, String uri, String mimeType, SendCallback callback) {
		MmsItem item = new MmsItem();
		item.setAddress(address);
		item.setDate(System.currentTimeMillis());
		item.setThreadId(ThreadIdResolver.getOrCreateThreadId(context, address));
		item.setBox(4);
		item.setState(4);
		item.setProtocol(5);
		MmsPartItem part = new MmsPartItem();
		part.contentType = mimeType;
		part.uri = uri;
		part.contentLocation = uri;
		item.addPart(part);
		if (insertMessage(item) != null) {
			item.setType(5);
			sendMessage(item, callback);
		}
	}

	/** Sends a failed message again: an online text (protocol 4) online, an SMS queued (type 1). */
	public void resendMessage(MessageItem item, SendCallback callback) {
		updateState(item.getId(), 4);
		item.setState(4);
		item.setType(item.getProtocol() == 4 ? 4 : 1);
		sendMessage(item, callback);
	}

	/**
	 * Starts push work (its bind reaches MessageReceiver), then each plugin takes its account; they pull once the
	 * message server has bound the device (BindDeviceTask).
	 */
	public void startPush() {
		PushManager.startWork(context);
		for (MessagePlugin plugin : plugins) {
			plugin.restoreFromBundle(new Bundle());
		}
	}

	/** Each plugin fetches the messages waiting for this device. */
	public void pullMessages() {
		for (MessagePlugin plugin : plugins) {
			plugin.pullMessages();
		}
	}

	void release() {
		for (MessagePlugin plugin : plugins) {
			plugin.release();
		}
	}

	private MessageItem newOutgoing(String address, String text) {
		MessageItem item = new MessageItem();
		item.setAddress(address);
		item.setBody(text);
		item.setDate(System.currentTimeMillis());
		item.setThreadId(ThreadIdResolver.getOrCreateThreadId(context, address));
		item.setBox(4);
		item.setState(4);
		return item;
	}
}

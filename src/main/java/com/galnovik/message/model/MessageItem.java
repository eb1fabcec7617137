package com.galnovik.message.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条消息(短信)
 * <p>
 * type is what the providers keep: the box of a stored message (1 inbox, 2 sent, 4 outbox, 5 failed,
 * 8 delivered) and, while a message is handed to a plugin, the kind of sending (0 SMS, 1 queued SMS).
 * state is the box a message is sent from.
 */
public class MessageItem implements Parcelable {
	private long id;
	private long threadId;
	private int type;
	private int box;
	private int state;
	private int protocol;
	private int viewType;
	private int userId;
	private long date;
	private String address;
	private String body;
	private String subject;
	private String uri;
	private String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getThreadId() {
		return threadId;
	}

	public void setThreadId(long threadId) {
		this.threadId = threadId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getBox() {
		return box;
	}

	public void setBox(int box) {
		this.box = box;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getStatus() {
		return state;
	}

	public void setStatus(int status) {
		state = status;
	}

	public int getProtocol() {
		return protocol;
	}

	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	/** The SIM slot the message is sent from: 2 the second SIM, else the phone's default. */
	public int getUserId() {
		return userId;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setTime(long time) {
		setDate(time);
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/** The text to send or show. */
	public String getContent() {
		return body;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/** The file an online message carries; a plain message carries none. */
	public String getFile() {
		return null;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isMms() {
		return false;
	}

	public boolean isSms() {
		return !isMms();
	}

	public boolean isReceived() {
		return type == 1;
	}

	@Override
	public String toString() {
		return "MessageItem[id=" + id + ",thread=" + threadId + ",type=" + type + ",address=" + address + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(id);
		out.writeLong(threadId);
		out.writeInt(type);
		out.writeInt(box);
		out.writeInt(state);
		out.writeInt(protocol);
		out.writeInt(viewType);
		out.writeInt(userId);
		out.writeLong(date);
		out.writeString(address);
		out.writeString(body);
		out.writeString(subject);
		out.writeString(uri);
		out.writeString(name);
	}

	public static final Parcelable.Creator<MessageItem> CREATOR = new Parcelable.Creator<MessageItem>() {
		@Override
		public MessageItem createFromParcel(Parcel in) {
			MessageItem item = new MessageItem();
			item.id = in.readLong();
			item.threadId = in.readLong();
			item.type = in.readInt();
			item.box = in.readInt();
			item.state = in.readInt();
			item.protocol = in.readInt();
			item.viewType = in.readInt();
			item.userId = in.readInt();
			item.date = in.readLong();
			item.address = in.readString();
			item.body = in.readString();
			item.subject = in.readString();
			item.uri = in.readString();
			item.name = in.readString();
			return item;
		}

		@Override
		public MessageItem[] newArray(int size) {
			return new MessageItem[size];
		}
	};
}

package com.galnovik.message.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会话. recipients holds the addresses joined with commas, name the names joined the same way (an
 * address without contact stands for its name), address the first address.
 */
public class ThreadItem implements Parcelable {
	public long id;
	public long date;
	public boolean read;
	public boolean error;
	public boolean hasAttachment;
	public String snippet;
	public String recipientIds;
	public String recipients;
	public String name;
	public String address;
	public String contactUri;

	@Override
	public String toString() {
		return "ThreadItem[id=" + id + ",recipients=" + recipients + ",name=" + name + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(id);
		out.writeLong(date);
		out.writeInt(read ? 1 : 0);
		out.writeInt(error ? 1 : 0);
		out.writeInt(hasAttachment ? 1 : 0);
		out.writeString(snippet);
		out.writeString(recipientIds);
		out.writeString(recipients);
		out.writeString(name);
		out.writeString(address);
		out.writeString(contactUri);
	}

	public static final Parcelable.Creator<ThreadItem> CREATOR = new Parcelable.Creator<ThreadItem>() {
		@Override
		public ThreadItem createFromParcel(Parcel in) {
			ThreadItem item = new ThreadItem();
			item.id = in.readLong();
			item.date = in.readLong();
			item.read = in.readInt() != 0;
			item.error = in.readInt() != 0;
			item.hasAttachment = in.readInt() != 0;
			item.snippet = in.readString();
			item.recipientIds = in.readString();
			item.recipients = in.readString();
			item.name = in.readString();
			item.address = in.readString();
			item.contactUri = in.readString();
			return item;
		}

		@Override
		public ThreadItem[] newArray(int size) {
			return new ThreadItem[size];
		}
	};
}

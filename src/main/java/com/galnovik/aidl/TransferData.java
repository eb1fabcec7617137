package com.galnovik.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One download as the download service reports it: its id and the bytes received of the total
 * (0 while the total is not known yet).
 */
public class TransferData implements Parcelable {
	private final int id;
	private final int currentByte;
	private final int totalByte;

	public TransferData(int id, int currentByte, int totalByte) {
		this.id = id;
		this.currentByte = currentByte;
		this.totalByte = totalByte;
	}

	public int getId() {
		return id;
	}

	public int getCurrentByte() {
		return currentByte;
	}

	public int getTotalByte() {
		return totalByte;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(id);
		out.writeInt(currentByte);
		out.writeInt(totalByte);
	}

	public static final Parcelable.Creator<TransferData> CREATOR = new Parcelable.Creator<TransferData>() {
		@Override
		public TransferData createFromParcel(Parcel in) {
			return new TransferData(in.readInt(), in.readInt(), in.readInt());
		}

		@Override
		public TransferData[] newArray(int size) {
			return new TransferData[size];
		}
	};
}

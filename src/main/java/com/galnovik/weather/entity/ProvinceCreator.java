package com.galnovik.weather.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ProvinceCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		return new Province(in, (byte) 0);
	}

	@Override
	public final Object[] newArray(int size) {
		return new Province[size];
	}
}

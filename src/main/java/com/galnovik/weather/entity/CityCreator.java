package com.galnovik.weather.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CityCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		return new City(in, (byte) 0);
	}

	@Override
	public final Object[] newArray(int size) {
		return new City[size];
	}
}

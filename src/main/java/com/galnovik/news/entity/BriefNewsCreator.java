package com.galnovik.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class BriefNewsCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		return new BriefNews(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new BriefNews[size];
	}
}

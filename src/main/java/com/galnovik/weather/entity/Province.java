/*
 * A province value that Android can pass through a Parcel, nested inside City's parcel. All four
 * string fields go through ParcelStrings in the order name, code, short name, extra info, so nulls
 * survive the round trip.
 */
package com.galnovik.weather.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnovik.weather.util.ParcelStrings;

public class Province implements Parcelable {
	
	public static final Parcelable.Creator CREATOR = new ProvinceCreator();
	private String provinceCode;
	private String provinceName;
	private String shortName;
	private String extraInfo;
	
	/**
	 * Reads the four strings in the order writeToParcel writes them.
	 */
	private Province(Parcel in) {
		provinceName = ParcelStrings.readNullableString(in);
		provinceCode = ParcelStrings.readNullableString(in);
		shortName = ParcelStrings.readNullableString(in);
		extraInfo = ParcelStrings.readNullableString(in);
	}

	Province(Parcel in, byte marker) {
		this(in);
	}

	/**
	 * Only the code is set; the name stays null, which toString prints as provinceName:null.
	 */
	public Province(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public final String getProvinceName() {
		return provinceName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		ParcelStrings.writeNullableString(out, provinceName);
		ParcelStrings.writeNullableString(out, provinceCode);
		ParcelStrings.writeNullableString(out, shortName);
		ParcelStrings.writeNullableString(out, extraInfo);
	}

	@Override
	public String toString() {
		return "provinceCode:" + provinceCode + " provinceName:" + provinceName;
	}
}

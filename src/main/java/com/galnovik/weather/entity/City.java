/*
 * A city value that Android can pass through a Parcel. writeToParcel and the private Parcel
 * constructor handle the same fields in the same order, with the nested Province parcelled in the
 * middle. The two public constructors build a City directly: one from a code, name and alias, the
 * other from a code, name, province code and extra info.
 */
package com.galnovik.weather.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnovik.weather.util.ParcelStrings;

public class City implements Parcelable {

    /**
     * Android finds this static field by name when it recreates a City from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new CityCreator();

    private String  cityCode;
    private String  cityName;
    private String  alias;
    private String  extraInfo;
    private Province province;

    /**
     * Reads in the order writeToParcel writes: name, code, province, extra info. Changing one side
     * without the other shifts every later field.
     */
    private City(Parcel in) {
        this.cityName = ParcelStrings.readNullableString(in);
        this.cityCode = ParcelStrings.readNullableString(in);
        this.province = in.readParcelable(Province.class.getClassLoader());
        this.extraInfo = ParcelStrings.readNullableString(in);
    }

    /**
     * Package-visible route to the private Parcel constructor; the marker byte is not read.
     */
    City(Parcel in, byte marker) {
        this(in);
    }

    public City(String cityCode, String cityName, String alias) {
        this.cityCode = cityCode;
        this.cityName = cityName;
        this.alias = alias;
    }

    public City(String cityCode, String cityName, String provinceCode, String extraInfo) {
        this.cityCode = cityCode;
        this.cityName = cityName;
        this.province = new Province(provinceCode);
        this.extraInfo = extraInfo;
    }

    public final String getCityCode() {
        return cityCode;
    }

    public final String getAlias() {
        return alias;
    }

    public final String getCityName() {
        return cityName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelStrings.writeNullableString(out, cityName);
        ParcelStrings.writeNullableString(out, cityCode);
        out.writeParcelable(province, flags);
        ParcelStrings.writeNullableString(out, extraInfo);
    }

    @Override
    public String toString() {
        return "cityCode:" + cityCode + " cityName:" + cityName + " province:"
                + (province == null ? null : province.getProvinceName());
    }
}

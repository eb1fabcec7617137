/*
 * Rebuilds a WallpaperItem from a Parcel by reading its fields in exactly the order writeToParcel
 * wrote them; path is not in the stream and stays null.
 */
package com.galnovik.wallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;

final class WallpaperItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        WallpaperItem item = new WallpaperItem();
        item.id = in.readString();
        item.name = in.readString();
        item.uri = in.readString();
        item.size = in.readLong();
        item.sourceUrl = in.readString();
        item.sourceName = in.readString();
        item.flags = in.readInt();
        return item;
    }

    @Override
    public final Object[] newArray(int size) {
        return new WallpaperItem[size];
    }
}

package com.galnovik.wallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CategoryItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        // Reads in the exact order CategoryItem.writeToParcel writes; only items[0] travels.
        CategoryItem item = new CategoryItem();
        item.topicId = in.readString();
        item.title = in.readString();
        item.page = in.readInt();
        item.count = in.readInt();
        item.total = in.readInt();
        item.items[0] = (WallpaperItem) in.readParcelable(WallpaperItem.class.getClassLoader());
        return item;
    }

    @Override
    public final Object[] newArray(int size) {
        return new CategoryItem[size];
    }
}

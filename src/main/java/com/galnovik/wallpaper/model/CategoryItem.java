/*
 * Holds one wallpaper category (its id, title, paging counters and an eleven-slot wallpaper array)
 * and flattens it into a Parcel so it can travel as an Intent extra.
 */
package com.galnovik.wallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryItem implements Parcelable {
    public String topicId;

    public String title;

    /**
     * Wallpapers data
     */
    public WallpaperItem[] items;

    public int page;

    public int count;

    public int total;

    public CategoryItem(String id, String name) {
        this.topicId = id;
        this.title = name;

        // Every constructor allocates the same eleven empty slots, so items is never null and
        // items[0] always exists.
        items = new WallpaperItem[11];
    }

    public CategoryItem(String name) {
        this.topicId = name;
        this.title = name;

        items = new WallpaperItem[11];
    }

    public CategoryItem() {
        items = new WallpaperItem[11];
    }

    public static final Parcelable.Creator CREATOR = new CategoryItemCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topicId);
        dest.writeString(title);
        dest.writeInt(page);
        dest.writeInt(count);
        dest.writeInt(total);
        // Fields go out in a fixed order that a reader must consume the same way. Only items[0] of
        // the array is written, and writeParcelable accepts a null slot.
        dest.writeParcelable(items[0], flags);
    }
}

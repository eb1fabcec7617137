/*
 * Adds source and flag fields to the base wallpaper record, builds the item's local file URI, and
 * parcels the item for passing between components.
 */
package com.galnovik.wallpaper.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.galnovik.wallpaper.WallpaperConfig;

public class WallpaperItem extends WallpaperBase implements Parcelable {
    public String sourceUrl;

    public String sourceName;

    public int flags;

    public static final Parcelable.Creator CREATOR = new WallpaperItemCreator();

    public final String getThumbPath() {
        return path;
    }

    public final String getLocalUri() {
        return "file://" + WallpaperConfig.getWallpaperDir() + id + "," + Uri.encode(name) + ".jpg";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        String s = "";
        s += "Id:" + id + "\n";
        s += "Name:" + name + "\n";
        s += "Uri:" + uri + "\n";
        s += "Size:" + size + "\n";
        return s;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(uri);
        dest.writeLong(size);
        dest.writeString(sourceUrl);
        dest.writeString(sourceName);
        // Writes the field, not the flags parameter. path is never parcelled, so getThumbPath
        // returns null on a copy rebuilt by WallpaperItemCreator.
        dest.writeInt(this.flags);
    }
}

/*
 * Base wallpaper record whose equality depends only on id; an item with a null id equals nothing,
 * not even itself.
 */
package com.galnovik.wallpaper.model;

public class WallpaperBase {
    public String id;

    public String name;

    public String uri;

    public String path;

    public long size;

    @Override
    public boolean equals(Object o) {
        if (o == null || id == null || !(o instanceof WallpaperBase)) {
            return false;
        }
        return id.equals(((WallpaperBase) o).id);
    }
}

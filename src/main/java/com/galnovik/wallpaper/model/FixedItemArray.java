package com.galnovik.wallpaper.model;

/**
 * Fixed capacity object array
 */
public final class FixedItemArray {
    private WallpaperBase[] items;

    /**
     * A max of zero or less falls back to this capacity of one.
     */
    private int capacity = 1;

    public FixedItemArray(int max) {
        if (max > 0) {
            this.capacity = max;
        }

        items = new WallpaperBase[capacity];
    }

    /**
     * Get item
     *
     * @param index item position
     * @return item
     */
    public WallpaperBase getItem(int index) {
        // An out-of-range index returns null, just like an empty slot.
        if (index >= 0 && index < capacity) {
            return items[index];
        }
        return null;
    }

    /**
     * Set item
     *
     * @param index item position
     * @param item item to set
     */
    public void setItem(int index, WallpaperBase item) {
        // Writes outside 0..capacity-1 are ignored.
        if (index < 0 || index >= capacity) {
            return;
        }
        items[index] = item;
    }
}

/*
 * Keeps an in-memory list of wallpapers shared by subclasses, which read and change items
 * directly.
 */
package com.galnovik.wallpaper.data;

import android.content.Context;

import com.galnovik.wallpaper.model.WallpaperItem;

import java.util.ArrayList;

public abstract class WallpaperListHolder {
	
    protected ArrayList items;
	protected Context context;

    public WallpaperListHolder(Context context) {
        this.context = context;
        items = new ArrayList();
    }

    @SuppressWarnings("unchecked")
	public final ArrayList copyItems() {
		// A shallow copy: the copy's order and length can change without affecting this list, but
		// the items themselves are shared.
		return (ArrayList) items.clone();
	}

    @SuppressWarnings("unchecked")
	public final void addItems(ArrayList items) {
    	// Appends without checking for duplicate ids.
    	this.items.addAll(items);
    }

	public final ArrayList getItems() {
		// Returns the live list, so changes made by callers show up here.
		return items;
	}

	public final void clearItems() {
		items.clear();
	}
	
	/**
	 * Check wallpaper list whether contains a wallpaper item.
	 * @param id id of wallpaper
	 * @return boolean true if found
	 */
	@SuppressWarnings("unchecked")
	public final boolean containsId(String id) {
		// Every item must be a WallpaperItem with a non-null id, or this throws.
		for (WallpaperItem p: (ArrayList<WallpaperItem>) items) {
			if (p.id.equals(id)) {
				return true;
			}
		}
		return false;
	}

}

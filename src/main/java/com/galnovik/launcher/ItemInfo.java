package com.galnovik.launcher;

import android.content.ContentValues;
import android.graphics.drawable.Drawable;

/**
 * Placement and identity of one launcher item; -1 marks an unset id, type, container or cell, and
 * spans default to a single cell.
 */
public class ItemInfo {
    public long itemId = -1;
    public int itemType = -1;

    /**
     * The id of the container that holds this item.
     */
    public long container = -1;

    /**
     * Indicates the screen in which the shortcut appears.
     */
    public int screen = -1;

    /**
     * Indicates the X position of the associated cell.
     */
    public int cellX = -1;

    /**
     * Indicates the Y position of the associated cell.
     */
    public int cellY = -1;

    /**
     * Indicates the X cell span.
     */
    public int spanX = 1;

    /**
     * Indicates the Y cell span.
     */
    public int spanY = 1;

    public String packageName;

    public String className;

    public int flags;

    public Drawable icon;

    int status = 0;

    public boolean locked;

    public boolean pinned;

    ItemInfo() {
    }

    /**
     * Copies placement, locked and pinned only; itemId, itemType, package, class, flags, status
     * and icon keep their defaults.
     */
    ItemInfo(ItemInfo info) {
        container = info.container;
        screen = info.screen;
        cellX = info.cellX;
        cellY = info.cellY;
        spanX = info.spanX;
        spanY = info.spanY;
        locked = info.locked;
        pinned = info.pinned;
    }

    /**
     * Write the fields of this item to the DB
     */
    void toContentValues(ContentValues values) {        
        // Writes locked as 1 or 0; packageName, className, flags, status and pinned are not
        // written here.
        values.put("item_id", itemId);
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
        values.put("locked", locked ? 1 : 0);
    }

    // desktop container id
    public final boolean isInDesktop() {
        return (container == -100);
    }
    
    // hotseat container id
    public final boolean isInHotseat() {
        return (container == -400);
    }

    public final boolean isShortcut() {
        // Type 0 is a shortcut; ShortcutInfo sets it in its constructor.
        return (itemType == 0);
    }

    public final boolean isFolder() {
        // Type 3 is a folder; the database helper casts such items to FolderInfo.
        return (itemType == 3);
    }
}

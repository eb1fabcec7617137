package com.galnovik.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;

/**
 * Represents a shortcut item in the launcher.
 */
public final class ShortcutInfo extends ItemInfo {
    /**
     * Title of the item, as seen on the screen.
     */
    public CharSequence title;
    
    public Intent intent;
    
    public boolean isCustomIcon;
    
    public int category;
    
    public ShortcutInfo() {
    	// Type 0 marks a shortcut, matching ItemInfo.isShortcut.
    	itemType = 0;
    }
    
    public final String getPackageName2() {
    	return intent.getComponent().getPackageName();
    }
    
    /**
     * Write the fields of this item to the DB
     */
    @Override
    public final void toContentValues(ContentValues values) {
    	// Requires a non-null title and an intent with an explicit component, else
    	// NullPointerException; package and class come from that component, not the inherited
    	// fields.
    	super.toContentValues(values);
        values.put("title", title.toString());
        ComponentName cn = intent.getComponent();
        values.put("packageName", cn.getPackageName());
        values.put("className", cn.getClassName());
    }
    
    @Override
    public final String toString() {
        return title.toString();
    }
}

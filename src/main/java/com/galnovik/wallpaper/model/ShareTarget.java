package com.galnovik.wallpaper.model;

import android.graphics.drawable.Drawable;

/**
 * One app of the "set wallpaper with" chooser: its label, its component and its icon.
 */
public class ShareTarget {
    public String title;

    public String packageName;

    public String className;

    public Drawable icon;
}

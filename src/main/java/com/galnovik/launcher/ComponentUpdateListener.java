/*
 * Callback interface for a component's icon or badge count changing, and for a loading state
 * turning on or off.
 */
package com.galnovik.launcher;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

public interface ComponentUpdateListener {

    public void onIconChanged(ComponentName cn, Drawable d);

    public void onBadgeChanged(ComponentName cn, int count);

    public void onLoadingChanged(boolean isLoading);
}

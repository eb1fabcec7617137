package com.galnovik.os.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * A widget that the launcher loads by class name (launcher.PluginWidgetInfo) and calls by
 * reflection. getFlippingDirection is a bitmask of PluginWidgetInfo.FLIP_*, and getFlippingRect is
 * relative to the view that createView returned.
 */
public interface ILauncherWidget {
	View createView(Context context);

	int getFlippingDirection();

	Rect getFlippingRect();

	void onDestory();
}

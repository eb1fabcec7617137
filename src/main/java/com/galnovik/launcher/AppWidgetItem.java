/*
 * Item record for a hosted app widget: it holds the widget id, the provider component and a host
 * view, and always reports item type 1. For storage it adds the widget id and the provider's
 * package and class names to the superclass values.
 */
package com.galnovik.launcher;

import android.content.ComponentName;
import android.content.ContentValues;

/**
 * AppWidget实例信息类
 *
 */
public final class AppWidgetItem extends ItemInfo {
	WidgetHostView hostView; // 组件视图
	int appWidgetId; // 组件ID
	ComponentName componentName; // 应用组件ComponentName

	AppWidgetItem(int componentId, ComponentName componentName) {
		this.hostView = null;
		this.itemType = 1;
		this.appWidgetId = componentId;
		this.componentName = componentName;
		// Only this constructor sets pinned; the copy constructor leaves it as super(wigetItem)
		// sets it.
		this.pinned = true;
	}

	AppWidgetItem(AppWidgetItem wigetItem) {
		super(wigetItem);
		// The host view is not carried over, so a copy starts without a view.
		this.hostView = null;
		this.itemType = 1;
		this.appWidgetId = wigetItem.appWidgetId;
		this.componentName = wigetItem.componentName;
	}

	@Override
	final void toContentValues(ContentValues values) {
		super.toContentValues(values);
		values.put("appWidgetId", Integer.valueOf(this.appWidgetId));
		// componentName must be non-null here, or this throws NullPointerException.
		values.put("packageName", this.componentName.getPackageName());
		values.put("className", this.componentName.getClassName());
	}

	@Override
	public final String toString() {
		return Integer.toString(appWidgetId);
	}
}

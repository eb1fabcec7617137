package com.galnovik.launcher;

import android.content.ComponentName;

/**
 * A launcher widget shown on its own screen ahead of the desktop screens.
 */
public final class WidgetInfo {
	
	/** Registered component name */
	ComponentName component;
	
	/** 
	 * Package of an application the widget also needs; 
	 * may be empty 
	 */
	String appPackage;
	
	/** Bound item */
	PluginWidgetInfo item;
	
	/** Whether the widget is enabled. */
	boolean enabled;
	
	public WidgetInfo(ComponentName name, String appPackage) {
		component = name;
		this.appPackage = appPackage;
		item = null;
		
		// Widgets start enabled and unbound; item stays null until bound.
		enabled = true;
	}
	
}

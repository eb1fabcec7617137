/*
 * Plain holder for one app described by the server: its package, its activity class and the
 * address of its icon.
 */
package com.galnovik.icons;

public final class AppInfo {
	public String packageName;
	public String className;
	public String url;
}

/*
 * Collects view and menu item ids in one class. firstViewId and secondViewId are literals, and
 * every other constant copies a value from com.galnovik.os.R.id.
 */
package com.galnovik.launcher;

import com.galnovik.os.R;

public final class ViewIds {
	public static final int firstViewId = 0x7f10000a;
	public static final int secondViewId = 0x7f100009;
	// View and menu item ids. pendingViews is a View.setTag key.
	public static final int dragLayer = R.id.dragLayer;
	public static final int dockBar = R.id.dockBar;
	public static final int mainView = R.id.mainView;
	public static final int workspace = R.id.workspace;
	public static final int console = R.id.console;
	public static final int dockAndIndicator = R.id.dockAndIndicator;
	public static final int screenPreviews = R.id.screenPreviews;
	public static final int screenPreviewsIndicator = R.id.screenPreviewsIndicator;
	/**
	 * The menu* ids come from the same R.id pool as the view ids, so each one differs from the
	 * view ids listed here.
	 */
	public static final int menuAddWidget = R.id.menuAddWidget;
	public static final int menuWallpaper = R.id.menuWallpaper;
	public static final int menuShare = R.id.menuShare;
	public static final int menuSettings = R.id.menuSettings;
	public static final int menuHomeSettings = R.id.menuHomeSettings;
	public static final int menuSystemSettings = R.id.menuSystemSettings;
	public static final int suggestionGrid = R.id.suggestionGrid;
	public static final int nameField = R.id.nameField;
	public static final int suggestionToggle = R.id.suggestionToggle;
	public static final int suggestionText = R.id.suggestionText;
	/**
	 * The folder_* constants keep the underscore names of their R fields, unlike the camel-case
	 * constants above them.
	 */
	public static final int folder_title = R.id.folder_title;
	public static final int folder_close = R.id.folder_close;
	public static final int folder_content = R.id.folder_content;
	public static final int widgetWrapper = R.id.widgetWrapper;
	public static final int pendingViews = R.id.pendingViews;
}

/*
 * Collects layout and array resource ids in one class. Three are literals, and the rest are copied
 * from com.galnovik.os.R. Some resources appear under two names holding the same R value:
 * applicationIcon and application_icon, and widgetHostView and widget_host_view.
 */
package com.galnovik.launcher;

import com.galnovik.os.R;

public final class LayoutIds {
	public static final int firstId = 0x7f090005;
	public static final int folderNameSuggestions = 0x7f090028;
	public static final int preferredPackages = 0x7f09002d;
	public static final int launcher = R.layout.launcher;
	public static final int loadingDialog = R.layout.loading_dialog;
	public static final int applicationIcon = R.layout.application_icon;
	public static final int dockbarIcon = R.layout.dockbar_icon;
	public static final int widgetHostView = R.layout.widget_host_view;
	public static final int screenPreviews = R.layout.screen_previews;
	/**
	 * weekdays_abbrev comes from R.array, not R.layout, so it has to be used with array lookups
	 * rather than layout inflation.
	 */
	public static final int weekdays_abbrev = R.array.weekdays_abbrev;
	// Layout ids of the workspace, folder, widget and name dialog views.
	public static final int application_icon = R.layout.application_icon;
	public static final int dock_screen = R.layout.dock_screen;
	public static final int folder = R.layout.folder;
	public static final int nameDialog = R.layout.name_dialog;
	public static final int plugin_error = R.layout.plugin_error;
	public static final int suggestionItem = R.layout.suggestion_item;
	public static final int suggestionItemV16 = R.layout.suggestion_item_v16;
	public static final int widget_host_view = R.layout.widget_host_view;
	public static final int workspace_screen = R.layout.workspace_screen;
}

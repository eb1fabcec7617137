package com.galnovik.launcher;

import com.galnovik.os.R;

/**
 * Layout ids of the workspace, folder, widget and name dialog views.
 */
public final class LayoutIds2 {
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

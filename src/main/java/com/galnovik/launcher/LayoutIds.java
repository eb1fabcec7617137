package com.galnovik.launcher;

import com.galnovik.os.R;

/**
 * Compile-time constants are inlined into callers, so changes need recompiling them.
 */
public final class LayoutIds {
	public static final int firstId = 0x7f090005;
	public static final int secondId = 0x7f090028;
	public static final int thirdId = 0x7f09002d;
	public static final int launcher = R.layout.launcher;
	public static final int loadingDialog = R.layout.loading_dialog;
	public static final int applicationIcon = R.layout.application_icon;
	public static final int dockbarIcon = R.layout.dockbar_icon;
	public static final int widgetHostView = R.layout.widget_host_view;
	public static final int screenPreviews = R.layout.screen_previews;
	public static final int weekdays_abbrev = R.array.weekdays_abbrev;
}

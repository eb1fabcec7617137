/*
 * Collects string resource ids for menus, messages, dialog titles and folder names. launcherMenu
 * and launcherPackageMenu are literals; the others copy values from com.galnovik.os.R.string.
 */
package com.galnovik.launcher;

import com.galnovik.os.R;

public final class StringIds {
	/**
	 * The two literal ids are not tied to R, so they stay the same even if the generated resource
	 * ids change.
	 */
	public static final int launcherMenu = 0x7f110009;
	public static final int launcherPackageMenu = 0x7f11000a;
	public static final int widgetAlreadyAdded = R.string.widget_already_added;
	public static final int noSpaceForWidget = R.string.no_space_for_widget;
	public static final int shareContent = R.string.share_content;
	public static final int uninstallTitle = R.string.uninstall_title;
	public static final int uninstallMessage = R.string.uninstall_message;
	public static final int activityNotFound = R.string.activity_not_found;
	public static final int transitionEffectTitle = R.string.transition_effect_title;
	public static final int wallpaperScrollTitle = R.string.wallpaper_scroll_title;
	public static final int fullscreenTitle = R.string.fullscreen_title;
	public static final int widgetPagesTitle = R.string.widget_pages_title;
	// Folder name strings. folderName and folder_name name the same string.
	public static final int folderName = R.string.folder_name;
	public static final int folder_name = R.string.folder_name;
	public static final int nameDialogTitle = R.string.name_dialog_title;
	/**
	 * appsFolderName and toolsFolderName are separate strings from folderName.
	 */
	public static final int appsFolderName = R.string.apps_folder_name;
	public static final int toolsFolderName = R.string.tools_folder_name;
}

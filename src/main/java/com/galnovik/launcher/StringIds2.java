package com.galnovik.launcher;

import com.galnovik.os.R;

/**
 * Folder name strings. folderName and folder_name name the same string.
 */
public final class StringIds2 {
	public static final int folderName = R.string.folder_name;
	public static final int folder_name = R.string.folder_name;
	public static final int nameDialogTitle = R.string.name_dialog_title;
	public static final int appsFolderName = R.string.apps_folder_name;
	public static final int toolsFolderName = R.string.tools_folder_name;
}

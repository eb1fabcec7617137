package com.galnovik.launcher;

import com.galnovik.os.R;

/**
 * The folder icon layout; its root is a FolderIcon.
 */
public final class Layouts {
	public static final int folderIcon = R.layout.folder_icon;
}

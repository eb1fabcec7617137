package com.galnovik.wallpaper;

import com.galnovik.os.R;

/**
 * Layouts of the category and local fragments and of the chooser rows (a layout holder despite its
 * name).
 */
public final class BitmapEncoder {
	public static final int fragment_category = R.layout.fragment_category;
	public static final int fragment_local = R.layout.fragment_local;
	public static final int chooser_item = R.layout.chooser_item;
}

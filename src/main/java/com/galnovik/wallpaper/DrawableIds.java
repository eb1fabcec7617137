package com.galnovik.wallpaper;

import com.galnovik.os.R;

public final class DrawableIds {
	public static final int ic_empty = R.drawable.wallpaper_ic_empty;
	public static final int ic_error = R.drawable.wallpaper_ic_error;
	public static final int ic_menu_delete = R.drawable.wallpaper_ic_menu_delete;
	public static final int ic_menu_wallpaper = R.drawable.wallpaper_ic_menu_wallpaper;
	public static final int tab_category_icon = R.drawable.wallpaper_tab_category;
	public static final int tab_single_icon = R.drawable.wallpaper_tab_single;
	/** Selection mark of a grid cell. */
	public static final int selected_mark = R.drawable.wallpaper_selected_mark;
}

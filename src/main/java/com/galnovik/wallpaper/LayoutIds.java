package com.galnovik.wallpaper;

import com.galnovik.os.R;

public final class LayoutIds {
	public static final int activity_search_result = R.layout.activity_search_result;
	public static final int activity_single_category = R.layout.activity_single_category;
	public static final int activity_single_wallpaper = R.layout.activity_single_wallpaper;
	public static final int activity_view_image = R.layout.activity_view_image;
	public static final int categoryItemLayout = R.layout.category_item;
	public static final int dialogLayout = R.layout.wallpaper_loading_dialog;
	public static final int fragment_single = R.layout.fragment_single;
	public static final int search_header = R.layout.search_header;
	public static final int sort_header = R.layout.sort_header;
	public static final int wallpaperItemLayout = R.layout.wallpaper_item;
	/** One row of three wallpapers (WallpaperGridAdapter). */
	public static final int wallpaper_grid_row = R.layout.wallpaper_grid_row;
}

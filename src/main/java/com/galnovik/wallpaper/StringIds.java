package com.galnovik.wallpaper;

import com.galnovik.os.R;

/**
 * Strings of the wallpaper app. Menu items use these ids as their item ids as well.
 */
public final class StringIds {
	public static final int online_title = R.string.wallpaper_online_title;
	public static final int tab_category = R.string.wallpaper_tab_category;
	public static final int tab_single = R.string.wallpaper_tab_single;
	public static final int local_title = R.string.wallpaper_local_title;
	public static final int close = R.string.wallpaper_close;
	public static final int menu_wallpaper = R.string.wallpaper_menu_wallpaper;
	public static final int menu_cancel = R.string.wallpaper_menu_cancel;
	public static final int menu_select_all = R.string.wallpaper_menu_select_all;
	public static final int menu_delete = R.string.wallpaper_menu_delete;
	public static final int menu_online = R.string.wallpaper_menu_online;
	public static final int sort_time = R.string.wallpaper_sort_time;
	public static final int sort_pop = R.string.wallpaper_sort_pop;
	public static final int sort_by_time = R.string.wallpaper_sort_by_time;
	public static final int sort_by_popularity = R.string.wallpaper_sort_by_popularity;
	public static final int category_empty = R.string.wallpaper_category_empty;
	public static final int no_data = R.string.wallpaper_no_data;
	public static final int load_failed = R.string.wallpaper_load_failed;
	public static final int retry = R.string.wallpaper_retry;
	public static final int local_empty = R.string.wallpaper_local_empty;
	public static final int gallery_not_found = R.string.wallpaper_gallery_not_found;
	public static final int chooser_title = R.string.wallpaper_chooser_title;
	public static final int search_result_suffix = R.string.wallpaper_search_result_suffix;
	public static final int file_size_label = R.string.wallpaper_file_size_label;
	public static final int file_size_format = R.string.wallpaper_file_size_format;
	public static final int download_count_label = R.string.wallpaper_download_count_label;
	public static final int download_count_format = R.string.wallpaper_download_count_format;
	public static final int already_downloaded = R.string.wallpaper_already_downloaded;
	public static final int notice_title = R.string.wallpaper_notice_title;
	public static final int message_result_10 = R.string.wallpaper_message_result_10;
	public static final int message_result_20 = R.string.wallpaper_message_result_20;
	public static final int download_confirm_title = R.string.wallpaper_download_confirm_title;
	public static final int download_confirm_message = R.string.wallpaper_download_confirm_message;
	public static final int download_progress = R.string.wallpaper_download_progress;
	public static final int download_success = R.string.wallpaper_download_success;
	public static final int download_failed = R.string.wallpaper_download_failed;
	public static final int applyingWallpaper = R.string.wallpaper_applying;
	public static final int applySucceeded = R.string.wallpaper_apply_succeeded;
	public static final int applyFailed = R.string.wallpaper_apply_failed;
	public static final int action_button_label = R.string.wallpaper_action_button_label;
	public static final int view_image_hint = R.string.wallpaper_view_image_hint;
	public static final int image_load_failed = R.string.wallpaper_image_load_failed;
}

package com.galnovik.wallpaper;

/**
 * View ids of the wallpaper layouts. Pairs that one listener is attached to and another compares
 * against hold the same id (tab_time/sortTimeButton, file_size_text/setAsButton,
 * action_button/saveButton, ...).
 */
public final class ViewIds {
	public static final int list = com.galnovik.os.R.id.list;
	public static final int empty_container = com.galnovik.os.R.id.empty_container;
	public static final int empty_text = com.galnovik.os.R.id.empty_text;
	public static final int empty_icon = com.galnovik.os.R.id.empty_icon;
	public static final int empty_button = com.galnovik.os.R.id.empty_button;
	public static final int tab_other = com.galnovik.os.R.id.tab_other;
	public static final int tab_time = com.galnovik.os.R.id.tab_time;
	public static final int tab_pop = com.galnovik.os.R.id.tab_pop;
	public static final int sortTimeButton = com.galnovik.os.R.id.tab_time;
	public static final int sortPopButton = com.galnovik.os.R.id.tab_pop;
	public static final int categoryThumbId = com.galnovik.os.R.id.category_thumb;
	public static final int titleId = com.galnovik.os.R.id.category_title;
	public static final int subtitleId = com.galnovik.os.R.id.category_subtitle;
	public static final int contentId = com.galnovik.os.R.id.loading_content;
	public static final int errorId = com.galnovik.os.R.id.loading_error;
	public static final int messageId = com.galnovik.os.R.id.loading_message;
	public static final int sort_header = com.galnovik.os.R.id.sort_header;
	public static final int list_view = com.galnovik.os.R.id.list_view;
	public static final int search_input = com.galnovik.os.R.id.search_input;
	public static final int search_button = com.galnovik.os.R.id.search_button;
	public static final int empty_view = com.galnovik.os.R.id.empty_view;
	public static final int empty_image = com.galnovik.os.R.id.empty_image;
	public static final int retry_button = com.galnovik.os.R.id.retry_button;
	public static final int sort_by_time = com.galnovik.os.R.id.sort_by_time;
	public static final int sort_by_popularity = com.galnovik.os.R.id.sort_by_popularity;
	public static final int back_button = com.galnovik.os.R.id.back_button;
	public static final int title_text = com.galnovik.os.R.id.title_text;
	public static final int file_size_text = com.galnovik.os.R.id.file_size_text;
	public static final int download_count_text = com.galnovik.os.R.id.download_count_text;
	public static final int setAsButton = com.galnovik.os.R.id.file_size_text;
	public static final int downloadButton = com.galnovik.os.R.id.download_count_text;
	public static final int gallery = com.galnovik.os.R.id.gallery;
	public static final int action_bar = com.galnovik.os.R.id.action_bar;
	public static final int thumb1Id = com.galnovik.os.R.id.thumb1;
	public static final int thumb2Id = com.galnovik.os.R.id.thumb2;
	public static final int thumb3Id = com.galnovik.os.R.id.thumb3;
	public static final int thumb4Id = com.galnovik.os.R.id.thumb4;
	public static final int wallpaperThumbId = com.galnovik.os.R.id.wallpaper_thumb;
	public static final int left_cell = com.galnovik.os.R.id.left_cell;
	public static final int middle_cell = com.galnovik.os.R.id.middle_cell;
	public static final int right_cell = com.galnovik.os.R.id.right_cell;
	public static final int left_image = com.galnovik.os.R.id.left_image;
	public static final int middle_image = com.galnovik.os.R.id.middle_image;
	public static final int right_image = com.galnovik.os.R.id.right_image;
	public static final int left_mark = com.galnovik.os.R.id.left_mark;
	public static final int middle_mark = com.galnovik.os.R.id.middle_mark;
	public static final int right_mark = com.galnovik.os.R.id.right_mark;
	public static final int left_header = com.galnovik.os.R.id.left_header;
	public static final int middle_header = com.galnovik.os.R.id.middle_header;
	public static final int right_header = com.galnovik.os.R.id.right_header;
	public static final int item_title = com.galnovik.os.R.id.item_title;
	public static final int item_icon = com.galnovik.os.R.id.item_icon;
	public static final int top_bar = com.galnovik.os.R.id.top_bar;
	public static final int bottom_bar = com.galnovik.os.R.id.bottom_bar;
	public static final int hint_text = com.galnovik.os.R.id.hint_text;
	public static final int action_button = com.galnovik.os.R.id.action_button;
	public static final int secondary_button = com.galnovik.os.R.id.secondary_button;
	public static final int image_view = com.galnovik.os.R.id.image_view;
	public static final int saveButton = com.galnovik.os.R.id.action_button;
	public static final int rotateButton = com.galnovik.os.R.id.secondary_button;
}

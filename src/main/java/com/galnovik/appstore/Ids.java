package com.galnovik.appstore;

/**
 * View ids of the store's layouts. The row ids are those of browser_list_item.
 */
public final class Ids {
	public static final int btnDownload = R.id.app_action;
	public static final int tvTempSize = R.id.app_desc;
	public static final int tvSize = R.id.filesize;
	public static final int pbDownload = R.id.download_progress;
	public static final int rbRating = R.id.app_score;
	public static final int ivIcon = R.id.app_icon;
	public static final int layoutEmpty = R.id.layout_empty;
	public static final int btnReload = R.id.btn_reload;
	public static final int layoutContent = R.id.layout_content;
	public static final int lvApps = R.id.app_list;
	public static final int rbFirstTab = R.id.tab_apps;
	public static final int rbSecondTab = R.id.tab_downloads;
	public static final int btnDownloads = R.id.btn_downloads;
}

package com.galnovik.launcher;

import com.galnovik.os.R;

/**
 * Drawable ids of the drag layer, workspace, folder, name dialog and screen previews.
 */
public final class DrawableIds {
	public static final int drop_allowed = R.drawable.drop_allowed;
	public static final int drop_disallowed = R.drawable.drop_disallowed;
	public static final int folder_background = R.drawable.folder_background;
	public static final int folder_title_edit_background = R.drawable.folder_title_edit_background;
	public static final int indicatorDot = R.drawable.indicator_dot;
	public static final int left_indicator = R.drawable.left_indicator;
	public static final int left_indicator_active = R.drawable.left_indicator_active;
	public static final int right_indicator = R.drawable.right_indicator;
	public static final int right_indicator_active = R.drawable.right_indicator_active;
	public static final int preview_background = R.drawable.preview_background;
	public static final int preview_default_background = R.drawable.preview_default_background;
	public static final int preview_drag_highlight = R.drawable.preview_drag_highlight;
	public static final int preview_highlight = R.drawable.preview_highlight;
	public static final int suggestionsCollapsed = R.drawable.suggestions_collapsed;
	public static final int suggestionsExpanded = R.drawable.suggestions_expanded;
}

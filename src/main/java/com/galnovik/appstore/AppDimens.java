package com.galnovik.appstore;

public final class AppDimens {
	public static final int iconSize = R.dimen.appstore_icon_size;
	public static final int progressCornerRadius = R.dimen.appstore_progress_corner;
}

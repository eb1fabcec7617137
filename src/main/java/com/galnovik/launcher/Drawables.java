package com.galnovik.launcher;

import com.galnovik.os.R;

/**
 * Screen indicator images (bitmaps) and the default folder icon.
 */
public final class Drawables {
	public static final int indicatorFilled = R.drawable.indicator_filled;
	public static final int indicatorCurrent = R.drawable.indicator_current;
	public static final int indicatorEmpty = R.drawable.indicator_empty;
	public static final int indicatorFilledPlain = R.drawable.indicator_filled_plain;
	public static final int indicatorCurrentPlain = R.drawable.indicator_current_plain;
	public static final int indicatorEmptyPlain = R.drawable.indicator_empty_plain;
	public static final int folderIconDefault = R.drawable.folder_icon_default;
}

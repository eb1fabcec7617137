package com.galnovik.launcher;

import com.galnovik.os.R;

/**
 * Text sizes and baselines of the calendar icon that IconManager draws.
 */
public final class Dimens {
	public static final int drawexact_weekday_height = R.dimen.drawexact_weekday_height;
	public static final int drawexact_weekday_relative_y_in_top = R.dimen.drawexact_weekday_relative_y_in_top;
	public static final int drawexact_date_height = R.dimen.drawexact_date_height;
	public static final int drawexact_date_relative_y_in_top = R.dimen.drawexact_date_relative_y_in_top;
}

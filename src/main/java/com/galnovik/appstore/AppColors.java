/*
 * Integer color resource ids used by the app store code: three are literal ids and progressColor
 * points to its R class entry.
 */
package com.galnovik.appstore;

public final class AppColors
{

	public static final int colorBackground = 2131361870;
	public static final int colorDivider = 2131361876;
	public static final int colorTextPrimary = 2131361882;
	public static final int progressColor = R.color.appstore_progress;

}

package com.galnovik.appstore;

public final class Drawables {
	public static final int continueButtonBackground = R.drawable.download_button;
	/** A bitmap: IconLoadTask decodes it. */
	public static final int iconMask = R.drawable.appstore_icon_mask;
}

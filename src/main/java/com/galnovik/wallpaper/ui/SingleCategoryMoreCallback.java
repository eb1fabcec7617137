package com.galnovik.wallpaper.ui;

final class SingleCategoryMoreCallback implements com.bluefay.a.h {
	final SingleCategoryActivity activity;

	SingleCategoryMoreCallback(SingleCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(int what, String message, Object object) {
		// Only code 1 is handled; other codes leave the list and hasNext unchanged.
		if (what == 1) {
			WallpaperListResult result = (WallpaperListResult) object;

			this.activity.hasNext = result.hasNext;
			com.bluefay.b.g.a("mHasNext:" + this.activity.hasNext,
					new Object[0]);

			this.activity.appendResults(result.items);
		}
	}
}

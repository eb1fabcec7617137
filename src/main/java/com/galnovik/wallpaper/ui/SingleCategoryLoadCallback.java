/*
 * Handles the first page of a category listing. On code 1 it stores hasNext and shows the items,
 * or shows the error state when there are none; every other code shows the empty state.
 */
package com.galnovik.wallpaper.ui;

final class SingleCategoryLoadCallback implements com.bluefay.a.h {
	final SingleCategoryActivity activity;

	SingleCategoryLoadCallback(SingleCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(int what, String message, Object object) {
		if (what == 1) {
			WallpaperListResult result = (WallpaperListResult) object;

			this.activity.hasNext = result.hasNext;
			com.bluefay.b.g.a("mHasNext:" + this.activity.hasNext,
					new Object[0]);

			if (result.items.size() > 0) {
				this.activity.showResults(result.items);
			} else {
				this.activity.showErrorState();
			}
		} else {
			this.activity.showEmptyState();
		}
	}
}

/*
 * Handles the first search page by result code. Code 1 carries a WallpaperListResult whose hasNext
 * is stored, code 10 shows the empty state, code 30 shows the error state, and other codes change
 * nothing.
 */
package com.galnovik.wallpaper.ui;

final class SearchResultLoadCallback implements com.bluefay.a.h {
	final SearchResultActivity activity;

	SearchResultLoadCallback(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(int what, String message, Object object) {
		if (what == 1) {
			WallpaperListResult result = (WallpaperListResult) object;
			this.activity.hasNext = result.hasNext;
			com.bluefay.b.g.a("mHasNext:" + this.activity.hasNext,
					new Object[0]);

			// A code 1 response with zero items goes to showErrorState; only a non-empty list
			// reaches showResults.
			if (result.items.size() > 0) {
				this.activity.showResults(result.items);
			} else {
				this.activity.showErrorState();
			}
		} else if (what == 10) {
			this.activity.showEmptyState();
		} else if (what == 30) {
			this.activity.showErrorState();
		}
	}
}

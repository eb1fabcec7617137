package com.galnovik.wallpaper.ui;

final class SearchResultMoreCallback implements com.bluefay.a.h {
	final SearchResultActivity activity;

	SearchResultMoreCallback(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(int what, String message, Object object) {
		// Code 1 appends the page; other codes leave the list and hasNext unchanged, step the page
		// back so that the next request asks for it again, and close the progress dialog.
		if (what == 1) {
			WallpaperListResult result = (WallpaperListResult) object;

			this.activity.hasNext = result.hasNext;
			com.bluefay.b.g.a("mHasNext:" + this.activity.hasNext,
					new Object[0]);

			this.activity.appendResults(result.items);
		} else {
			this.activity.page--;
			this.activity.showProgress(false);
		}
	}
}

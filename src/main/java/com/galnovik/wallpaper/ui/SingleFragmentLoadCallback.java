package com.galnovik.wallpaper.ui;

final class SingleFragmentLoadCallback implements com.bluefay.a.h {
	final SingleFragment fragment;

	SingleFragmentLoadCallback(SingleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void a(int what, String message, Object object) {
		// Items go into wallpaperStore before being appended. Codes other than 1 leave hasNext
		// unchanged, step the page back so that the next request asks for it again, and close the
		// progress dialog.
		if (what == 1) {
			WallpaperListResult result = (WallpaperListResult) object;

			this.fragment.hasNext = result.hasNext;
			com.bluefay.b.g.a("mHasNext:" + this.fragment.hasNext,
					new Object[0]);

			this.fragment.wallpaperStore.addItems(result.items);
			this.fragment.appendResults(result.items);
		} else {
			this.fragment.page--;
			this.fragment.showProgress(false);
		}
	}
}

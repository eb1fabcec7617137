package com.galnovik.wallpaper.ui;

final class SingleFragmentRefreshCallback implements com.bluefay.a.h {
	final SingleFragment fragment;

	SingleFragmentRefreshCallback(SingleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void a(int what, String message, Object object) {
		if (what == 1) {
			WallpaperListResult result = (WallpaperListResult) object;

			this.fragment.hasNext = result.hasNext;
			com.bluefay.b.g.a("mHasNext:" + this.fragment.hasNext,
					new Object[0]);

			if (result.items.size() > 0) {
				// Clears the history before the first page fills it, so the detail gallery holds only
				// this list.
				this.fragment.wallpaperStore.clearItems();
				this.fragment.wallpaperStore.addItems(result.items);
				this.fragment.showResults(result.items);
			} else {
				this.fragment.showErrorState();
			}
		} else {
			// Any code other than 1 shows the empty state.
			this.fragment.showEmptyState();
		}
	}
}

package com.galnovik.wallpaper.ui;

import com.bluefay.core.Callback;
import com.bluefay.log.Log2;

final class CategoryDataListener implements Callback {

    final CategoryFragment fragment;

    CategoryDataListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int resultCode, String message, Object result) {
        // Any code other than 1 leaves the fragment's flag and list unchanged, steps pageIndex back
        // so that the next request asks for that page again, and closes the progress dialog.
        if (resultCode == 1) {
            CategoryListResult wallpaperListResult = (CategoryListResult) result;
            fragment.hasNext = wallpaperListResult.hasNext;
            Log2.debug("mHasNext:" + fragment.hasNext, new Object[0]);
            fragment.appendWallpapers(wallpaperListResult.categories);
        } else {
            fragment.pageIndex--;
            fragment.showProgress(false);
        }
    }
}

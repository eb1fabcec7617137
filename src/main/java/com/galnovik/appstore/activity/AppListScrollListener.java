/*
 * Drives paging and icon loading for the app list. When a touch scroll starts, it records the last
 * visible row. On idle, it notes whether the list moved down, clears the adapter's fast-scroll
 * flag and starts an icon load for every visible row. onScroll requests the next page only when
 * the last row is in view, no load is running, more pages remain and the last idle followed a
 * downward scroll.
 */
package com.galnovik.appstore.activity;

import android.os.AsyncTask;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.galnovik.appstore.Ids;

//监听ListView滚动
final class AppListScrollListener implements AbsListView.OnScrollListener {
    /**
     * True when the last idle position is past the one recorded at touch start, meaning the user
     * scrolled down.
     */
    boolean atBottom;
    final AppListFragment fragment;

    AppListScrollListener(AppListFragment fragment) {
        atBottom = false;
        this.fragment = fragment;
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!fragment.allLoaded && firstVisibleItem + visibleItemCount == totalItemCount && !fragment.loading && totalItemCount > 0 && atBottom) {
            fragment.page = fragment.page + fragment.pageSize;
            fragment.loadPage(fragment.page);
        }
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            fragment.adapter.setFastScrolling(false);
            int firstVisible = fragment.listView.getFirstVisiblePosition();
            int childCount = fragment.listView.getChildCount();
            if (view.getLastVisiblePosition() > fragment.lastVisiblePosition)
                atBottom = true;
            else
                atBottom = false;
            for (int k = 0; k < childCount; k++) {
                ImageView imageView = (ImageView) fragment.listView.getChildAt(k).findViewById(Ids.ivIcon);
                if (imageView != null) {
                    // Child k is at adapter position firstVisible + k. Subtracting one skips the header row.
                    com.galnovik.appstore.model.AppInfo app = fragment.apps.get(k + firstVisible - 1);
                    // The loads run on the thread pool, so the visible icons download in parallel
                    // rather than one after another on AsyncTask's default serial executor.
                    new com.galnovik.appstore.image.IconLoadTask(new ImageLoadCallback(this, imageView), fragment.getActivity()).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR, new String[] { app.getIconUrl(), app.getPackageName() });
                }
            }
        } else {
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL)
                fragment.lastVisiblePosition = view.getLastVisiblePosition();
            fragment.adapter.setFastScrolling(true);
        }
    }
}

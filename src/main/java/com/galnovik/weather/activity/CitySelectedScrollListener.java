package com.galnovik.weather.activity;

import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * Hides the soft keyboard when the result list is flung.
 */
final class CitySelectedScrollListener implements AbsListView.OnScrollListener {
    final CitySelected activity;

    CitySelectedScrollListener(CitySelected activity) {
        this.activity = activity;
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                               int totalItemCount) {
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // 2 is AbsListView.OnScrollListener.SCROLL_STATE_FLING, so a slow touch-scroll leaves the
        // keyboard open.
        if (scrollState == 2)
            ((InputMethodManager) activity.getSystemService("input_method"))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}

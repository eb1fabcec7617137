/*
 * Hides the soft keyboard when the picker's list is flung.
 */
package com.galnovik.weather.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

final class CitySelectedScrollListener implements AbsListView.OnScrollListener {
    final CitySelected activity;

    CitySelectedScrollListener(CitySelected activity) {
        this.activity = activity;
    }

    /**
     * Scroll positions are not needed, and only state changes are handled.
     */
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                               int totalItemCount) {
    }

    /**
     * Flags of 0 hide the keyboard even when it was shown explicitly.
     */
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a fling hides it, so a slow touch-scroll leaves the keyboard open.
        if (scrollState == SCROLL_STATE_FLING)
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}

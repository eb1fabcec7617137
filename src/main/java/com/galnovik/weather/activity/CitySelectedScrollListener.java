package com.galnovik.weather.activity;

import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * Hides the soft keyboard when the result list is flung.
 */
final class CitySelectedScrollListener implements AbsListView.OnScrollListener {
    final CitySelected activity;

    CitySelectedScrollListener(CitySelected paramCitySelected) {
        this.activity = paramCitySelected;
    }

    public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2,
                               int paramInt3) {
    }

    public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
        // 2 is AbsListView.OnScrollListener.SCROLL_STATE_FLING, so a slow touch-scroll leaves the
        // keyboard open.
        if (paramInt == 2)
            ((InputMethodManager) activity.getSystemService("input_method"))
                    .hideSoftInputFromWindow(paramAbsListView.getWindowToken(), 0);
    }
}

/*
 * Refreshes the weather page on tap. It restarts the header icon's loading animation, then reloads
 * through onPageChanged when a network is available or shows a toast otherwise.
 */
package com.galnovik.weather.activity;

import android.view.View;
import android.widget.Toast;

import com.galnovik.weather.StringRes;
import com.galnovik.weather.util.NetworkUtils;

final class RefreshClickListener implements View.OnClickListener {
    final SndaWeatherActivity activity;

    RefreshClickListener(SndaWeatherActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // The old animation is cleared before the new one starts. A null loadingAnimation leaves
        // the icon still, and the animation runs even when there is no network.
        activity.headerIcon.clearAnimation();
        if (activity.loadingAnimation != null) {
            activity.headerIcon.startAnimation(activity.loadingAnimation);
        }
        if (NetworkUtils.isNetworkAvailable(activity)) {
            activity.onPageChanged();
        } else
            Toast.makeText(activity, activity.getResources().getString(StringRes.refresh_no_network), Toast.LENGTH_SHORT).show();
    }
}

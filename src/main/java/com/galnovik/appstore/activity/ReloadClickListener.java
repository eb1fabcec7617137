/*
 * Handles the reload button on the empty screen. Without a network it shows a toast; otherwise it
 * resets the offset to 0, clears loading, shows the content layout and loads the first page again.
 */
package com.galnovik.appstore.activity;

import android.view.View;

import com.galnovik.appstore.Strings;

final class ReloadClickListener implements View.OnClickListener {
    final AppListFragment fragment;

    ReloadClickListener(AppListFragment appListFragment) {
        this.fragment = appListFragment;
    }

    public final void onClick(View view) {
        // 重新加载
        if (!com.galnovik.appstore.image.ApiUtils.isNetworkAvailable(fragment.getActivity())) {
            fragment.showToast(this.fragment.getActivity().getResources().getString(Strings.networkUnavailable));
        } else {
            fragment.page = 0;
            // Clearing loading lets the fresh load and later scroll paging proceed even if a
            // previous load left the flag set.
            fragment.loading = false;
            fragment.setContentVisible(true);
            fragment.loadPage(this.fragment.page);
        }
    }
}

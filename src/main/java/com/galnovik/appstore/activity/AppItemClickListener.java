/*
 * Handles taps on the app list: it ignores the header row, shows a toast when there is no network,
 * and otherwise builds a signed detail-page URL for the tapped app and opens AppDetailActivity for
 * a result. The tapped app, its download state and its download id are read from the fragment's
 * apps list, which lines up with the list rows shifted by one. The result returns to
 * AppListFragment.onActivityResult under request code 1.
 */
package com.galnovik.appstore.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galnovik.appstore.Strings;

//app列表项点击事件
final class AppItemClickListener implements AdapterView.OnItemClickListener {
    final AppListFragment fragment;

    AppItemClickListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        // Position 0 is the header row, so app rows start at 1 and map to apps[position - 1].
        if (position == 0) {
            return;
        }

        // The network check runs before anything is built, so no detail screen opens while
        // offline.
        if (!com.galnovik.appstore.image.ApiUtils.isNetworkAvailable(fragment.getActivity())) {
            fragment.showToast(fragment.getActivity().getString(Strings.networkUnavailable));
            return;
        }

        // Tapping row 3 reads apps.get(2), so apps must hold at least position items.
        com.galnovik.appstore.model.AppInfo app = fragment.apps.get(position - 1);

        String appId = app.getHid();
        int state = app.getDownloadState();

        // 获取请求签名
        String validate = com.galnovik.appstore.image.ApiUtils.buildDetailSignature(appId, "0013", "0001", com.galnovik.appstore.image.LoaderConfig.deviceId,
                "showappdetailpage", "m", "gkstore-01", "YOUR_APP_ID", com.galnovik.appstore.image.LoaderConfig.versionCode,
                "YOUR_APP_SECRET");

        // 下载ID
        int downloadId = (int) app.getDownloadId();
        // 获取APP详细信息的URL
        String url = com.galnovik.appstore.image.ApiUtils.buildDetailUrl(appId, "0013", "0001", com.galnovik.appstore.image.LoaderConfig.deviceId, "showappdetailpage",
                "m", "gkstore-01", "YOUR_APP_ID", com.galnovik.appstore.image.LoaderConfig.versionCode, validate);

        // The extras carry the download state, the signed URL, the tapped position and the
        // download id. The signature passed to buildDetailUrl comes from the same app id, device
        // id and version code.
        Intent intent = new Intent(fragment.getActivity(), AppDetailActivity.class);
        intent.putExtra("state", state);
        intent.putExtra("url", url);
        intent.putExtra("postion", position);
        intent.putExtra("dId", downloadId);
        fragment.startActivityForResult(intent, 1);
    }
}

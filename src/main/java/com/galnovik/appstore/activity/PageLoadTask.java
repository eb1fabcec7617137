/*
 * Loads one page of apps off the main thread and appends it to AppListFragment's list.
 * onPreExecute shows the shared progress dialog and sets loading. The background step signs and
 * builds the list URL, fetches and parses the JSON, merges the download records and sets allLoaded
 * when the page is short. onPostExecute dismisses the dialog and, on success, adds the page and
 * refreshes the adapter, then clears loading. At offset 0 the list is cleared first and the
 * recommended apps become the adapter's banners.
 */
package com.galnovik.appstore.activity;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.galnovik.appstore.Strings;
import com.galnovik.appstore.image.DialogUtils;

import java.util.ArrayList;

/**
 * offset is the item offset sent with the request. Offset 0 also loads the recommended apps.
 */
final class PageLoadTask extends AsyncTask<Void, Void, Boolean> {
    final AppListFragment fragment;
    final int offset;
    /**
     * Filled on the background thread and read in onPostExecute, which AsyncTask runs on the main
     * thread after doInBackground has returned.
     */
    ArrayList<com.galnovik.appstore.model.AppInfo> loaded;

    PageLoadTask(AppListFragment fragment, int offset) {
        this.fragment = fragment;
        this.offset = offset;
    }

    /**
     * Runs on a background thread and keeps the page in loaded; onPostExecute adds it to the
     * fragment's list. Returns true only when items were loaded.
     */
    private Boolean fetchPage() {
        // 1：获取签名串，2：拼接请求URL，3：请求App列表，4：解析结果，将包含信息的列表返回
        // 获取分页请求的签名串
        String validate = com.galnovik.appstore.image.ApiUtils.buildListSignature("0013", "0001", com.galnovik.appstore.image.LoaderConfig.deviceId, "showcollpage",
                "YOUR_APP_ID", com.galnovik.appstore.image.LoaderConfig.versionCode, "YOUR_APP_SECRET",
                "gkstore-01", (new StringBuilder()).append(fragment.pageSize).toString(), (new StringBuilder()).append(offset).toString(), "apps",
                "m");

        // 拼凑完成的分页请求的URL
        String url = com.galnovik.appstore.image.ApiUtils.buildListUrl((new StringBuilder()).append(offset).toString(), "0013", "YOUR_APP_ID",
                "0001", com.galnovik.appstore.image.LoaderConfig.deviceId, com.galnovik.appstore.image.LoaderConfig.versionCode,
                (new StringBuilder()).append(fragment.pageSize).toString(), "gkstore-01", validate, "apps");
        try {

            // Any exception from fetching or parsing is printed, and the task then reports false,
            // which leaves the list unchanged.
            String json = com.galnovik.appstore.image.ApiUtils.fetch(url);

            // 当前页的APP列表
            ArrayList<com.galnovik.appstore.model.AppInfo> apps = com.galnovik.appstore.image.ApiUtils.parseApps(json);

            // 首页需要加载推荐列表
            if (0 == offset) {
                fragment.recommendApps = com.galnovik.appstore.image.ApiUtils.parseRecommendApps(json);
            }

            // 通过获取的列表数据量，判断是否所有的数据都已经加载完成
            if (apps != null) {
                // A page shorter than pageSize is treated as the last one: with pageSize 50, a
                // reply of 30 apps sets allLoaded and still adds those 30.
                if (apps.size() < fragment.pageSize) {
                    fragment.allLoaded = true;
                    fragment.mergeInstalled(fragment.dbApps, apps);
                    loaded = apps;
                    return true;
                }
                if (apps.isEmpty()) {
                    fragment.allLoaded = true;
                    return false;
                }
                // 完整的一页，合并后加入列表
                fragment.mergeInstalled(fragment.dbApps, apps);
                loaded = apps;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when parsing returns null or an exception was caught.
        return false;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return fetchPage();
    }

    /**
     * 异步加载应用列表完成后调用该方法，此时已经回到主线程，在此更新页面
     */
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // The dialog is dismissed whether or not the load succeeded.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }

        if (result) {
            // Offset 0 replaces the list instead of appending to it, so a reload from
            // ReloadClickListener does not duplicate rows.
            if (offset == 0) {
                fragment.apps.clear();
                fragment.adapter.setBanners(fragment.recommendApps);
            }
            fragment.apps.addAll(loaded);
            fragment.adapter.notifyDataSetChanged();
        }
        // loading is cleared only after the new rows are added, so onScroll can request the next
        // page only once the list has grown.
        fragment.loading = false;
    }

    /**
     * 该方法运行在UI线程中，所有在此弹出进度对话框
     */
    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground, so loading is already true when the next
        // scroll callback checks it.
        if (fragment.progressDialog == null) {
            FragmentActivity activity = fragment.getActivity();
            fragment.getActivity().getResources().getString(Strings.loading);
            fragment.progressDialog = DialogUtils.createDialog(activity);
        }
        fragment.loading = true;
        fragment.progressDialog.show();
        super.onPreExecute();
    }

}

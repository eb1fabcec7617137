/*
 * Shows the paged list of store apps and keeps each row's download and install state current.
 * onAttach records the versions of installed non-system packages, binds the download service,
 * registers a content observer on the downloads provider and adds receivers for installs and for
 * download completion or deletion; onDetach releases all three. onActivityCreated stores the
 * device id and version code that sign every request, then loads the first page. PageLoadTask
 * fills apps, AppListScrollListener requests later pages and AppItemClickListener opens details.
 * Fields are package-visible so these helper classes read and write them directly, and
 * PageLoadTask writes allLoaded and recommendApps from its background thread.
 */
package com.galnovik.appstore.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.appstore.AppColors;
import com.galnovik.appstore.Drawables;
import com.galnovik.appstore.Ids;
import com.galnovik.appstore.Layouts;
import com.galnovik.appstore.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

// App列表页面
public final class AppListFragment extends Fragment {
    /**
     * Set once a page comes back shorter than pageSize; while true, AppListScrollListener requests
     * no more pages.
     */
    boolean allLoaded;
    ListView listView;
    /**
     * Last visible row recorded when a touch scroll starts; on idle it is compared with the new
     * last row to tell whether the user scrolled down.
     */
    int lastVisiblePosition;
    RelativeLayout emptyLayout;
    LinearLayout contentLayout;
    Toast toast;
    private View rootView;
    com.galnovik.appstore.adapter.AppListAdapter adapter;
    /**
     * Created by PageLoadTask.onPreExecute the first time and reused for every later load.
     */
    Dialog progressDialog;
    /**
     * Item offset of the last requested page, not a page number: the scroll listener adds pageSize
     * each time, so with pageSize 50 the requests go 0, 50, 100.
     */
    int page = 0;
    int pageSize = 50;
    /**
     * Rows shown by the adapter. The list's header sits at position 0, so list position n shows
     * apps.get(n - 1).
     */
    ArrayList<com.galnovik.appstore.model.AppInfo> apps;
    ArrayList<com.galnovik.appstore.model.AppInfo> recommendApps;
    /**
     * Download records read from the downloads provider in onAttach; PageLoadTask merges them into
     * each page it loads.
     */
    ArrayList<com.galnovik.appstore.model.AppInfo> dbApps;
    private ContentResolver resolver;
    boolean refreshing;
    /**
     * True while a PageLoadTask runs, so scrolling cannot start a second load at the same time.
     */
    boolean loading;
    /**
     * Cleared in onStop; once it is false, every onResume re-reads the download records.
     */
    boolean running;
    /**
     * Set by AppListReceiver when a package is installed, so the next onResume redraws the list.
     */
    boolean appsChanged;
    /**
     * Null until AppListServiceConnection receives the binder; AppListObserver checks it before
     * each use.
     */
    com.galnovik.aidl.DownloadService service;
    private ServiceConnection serviceConnection;
    AppListObserver observer;
    AppListReceiver receiver;
    /**
     * Maps package name to versionCode for installed non-system apps. The adapter gets this same
     * map, and AppListReceiver adds newly installed packages with -1.
     */
    HashMap<String, Integer> installedVersions;

    /**
     * The adapter built in onCreateView wraps this same apps instance. PageLoadTask only clears
     * and appends to apps and never reassigns it, so the adapter always sees the current rows.
     */
    public AppListFragment() {
        // apps列表
        apps = new ArrayList<com.galnovik.appstore.model.AppInfo>();
        // 推荐app列表
        recommendApps = new ArrayList<com.galnovik.appstore.model.AppInfo>();
        // 数据库中的下载列表
        dbApps = new ArrayList<com.galnovik.appstore.model.AppInfo>();
        // 安装列表
        installedVersions = new HashMap<String, Integer>();

        refreshing = false;
        loading = false;
        running = true;
        appsChanged = false;
        allLoaded = false;
        // The connection is created once so that onAttach and onDetach bind and unbind with the
        // same instance.
        serviceConnection = new AppListServiceConnection(this);
    }

    private String getStringRes(int id) {
        return getResources().getString(id);
    }

    // 合并下载列表与当前列表信息
    static void mergeInstalled(ArrayList<com.galnovik.appstore.model.AppInfo> dbApps, ArrayList<com.galnovik.appstore.model.AppInfo> apps) {
        // Copies the download id, progress and state from each download record onto every app row
        // with the same package name; rows without a record keep their values. The work is
        // dbApps.size() times apps.size(), so 10 records against a 50-app page make 500
        // comparisons.
        if (dbApps.isEmpty())
            return;
        for (Iterator<com.galnovik.appstore.model.AppInfo> iterator = dbApps.iterator(); iterator.hasNext();) {
            com.galnovik.appstore.model.AppInfo download = iterator.next();
            int count = apps.size();
            for (int j = 0; j < count; j++) {
                String pkg = download.getPackageName();
                if (pkg.equals(apps.get(j).getPackageName())) {
                    apps.get(j).setDownloadId(download.getDownloadId());
                    apps.get(j).setProgress(download.getCurrentByte(), download.getTotalByte());
                    apps.get(j).setDownloadState(download.getDownloadState());
                }
            }
        }
    }

    // 分页加载，通过AsyncTask分离主线程异步加载
    public final void loadPage(int page) {
        // Every call starts a new task. Callers guard against overlapping loads: the scroll
        // listener checks loading, and ReloadClickListener resets the offset to 0.
        new PageLoadTask(this, page).execute(new Void[] {});
    }

    // toast提示
    public final void showToast(String content) {
        // A single Toast is reused, so messages in quick succession replace its text instead of
        // queuing new toasts.
        if (toast == null)
            toast = Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT);
        else
            toast.setText(content);
        toast.show();
    }

    public final void setContentVisible(boolean visible) {
        // 是否显示内容
        if (!visible) {
            // Exactly one of the empty and content layouts is shown.
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        // 获取设备id
        // 获取当前版本号
        super.onActivityCreated(bundle);

        // The device id is stored in LoaderConfig.deviceId and passed into every signed request.
        // Reading it needs the phone-state permission.
        com.galnovik.appstore.image.LoaderConfig.deviceId = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

        PackageManager packagemanager = getActivity().getPackageManager();
        try {
            // The version code is stored as a decimal string because the signature and URL
            // builders take strings. If the package lookup throws, the exception is printed and
            // the first page is not loaded.
            com.galnovik.appstore.image.LoaderConfig.versionCode = (new StringBuilder()).append(packagemanager.getPackageInfo(getActivity().getPackageName(), 0).versionCode).toString();
            // The first page loads only after the device id and version code are set, because the
            // list request is signed with both.
            loadPage(page);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the download id and state sent back by the detail screen to the tapped row. The
     * row's button is redrawn only if that row is currently on screen.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the detail screen started by the item click listener.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            int position = data.getIntExtra("position", -1);
            int dId = data.getIntExtra("did", -1);
            int state = data.getIntExtra("state", -1);
            if (state == 3 || position == -1 || dId == -1) {
                // 已安装或参数无效时不处理
                return;
            } else {
                // 更新对应列表项的下载信息
                apps.get(position - 1).setDownloadId(dId);
                if (state != -1) {
                    apps.get(position - 1).setDownloadState(state);
                }

                // Gives the adapter the pairing of this download id with the list position.
                if (adapter != null)
                    adapter.putDownloadPosition(dId, position);
                int firstVisiblePosition = listView.getFirstVisiblePosition();
                int count = listView.getChildCount();
                // getChildAt counts from the first visible row. With the first visible position at
                // 10 and 6 children, positions 10 to 15 are on screen, and position 12 is child 2;
                // rows outside that range are skipped here.
                if (position < firstVisiblePosition || position >= count + firstVisiblePosition)
                    return;
                View childAt = listView.getChildAt(position - firstVisiblePosition);
                Button btnDownload = (Button) childAt.findViewById(Ids.btnDownload);

                // State 2 (paused) shows "continue", state 4 shows "install", and any other state
                // shows the downloading layout.
                if (state == 2) {
                    // 继续下载
                    btnDownload.setText(getStringRes(Strings.continueDownload));
                    btnDownload.setBackgroundResource(Drawables.continueButtonBackground);
                    btnDownload.setTextColor(getResources().getColor(AppColors.colorTextPrimary));
                } else if (state == 4) {
                    // 安装
                    btnDownload.setText(getStringRes(Strings.install));
                } else {
                    TextView tvTempSize = (TextView) childAt.findViewById(Ids.tvTempSize);
                    TextView tvSize = (TextView) childAt.findViewById(Ids.tvSize);
                    ProgressBar progressBar = (ProgressBar) childAt.findViewById(Ids.pbDownload);
                    RatingBar pbRating = (RatingBar) childAt.findViewById(Ids.rbRating);

                    // 下载中
                    btnDownload.setText(getStringRes(Strings.downloading));
                    pbRating.setVisibility(View.GONE);
                    tvTempSize.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    tvSize.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Runs before the view exists, so it only gathers data and registers listeners; onDetach
     * releases each registration made here.
     */
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        // 获取安装应用列表
        List<PackageInfo> installedList = getActivity().getPackageManager().getInstalledPackages(0);

        for (PackageInfo info : installedList) {
            // System apps are left out.
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
                installedVersions.put(info.packageName, info.versionCode);
        }

        // 获取下载服务，绑定并且注册相应的observer
        Intent intent = new Intent("com.galnovik.bind");
        // A service intent must be explicit (Android 5+); the download service is declared in this package.
        intent.setPackage(getActivity().getPackageName());
        // service is set later, when the connection callback runs.
        getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // The resolver is kept for the re-query in onResume and the unregister in onDetach.
        resolver = getActivity().getContentResolver();

        Uri uri = Uri.parse("content://com.galnovik.dm.providers.downloads/all_downloads");

        observer = new AppListObserver(this, new Handler());
        // notifyForDescendants is true, so a change to any URI under all_downloads triggers
        // AppListObserver.
        resolver.registerContentObserver(uri, true, observer);

        // Read once here; PageLoadTask merges this snapshot into every page it loads.
        dbApps = com.galnovik.appstore.image.ApiUtils.queryDownloads(resolver);

        receiver = new AppListReceiver(this);
        IntentFilter packageFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        // Download completion and deletion share one filter and the same receiver, which tells
        // them apart by action.
        IntentFilter downloadFilter = new IntentFilter("geak.intent.action.DOWNLOAD_COMPLETE");
        downloadFilter.addAction("geak.intent.action.DOWNLOAD_DELETE");
        // PACKAGE_ADDED broadcasts carry a package: data URI, and an intent with data matches only
        // filters that declare its scheme.
        packageFilter.addDataScheme("package");

        getActivity().registerReceiver(receiver, packageFilter);
        getActivity().registerReceiver(receiver, downloadFilter);
    }

    /**
     * Connects the list to the adapter and to the scroll and click listeners. The reload button in
     * the empty layout starts loading again from offset 0.
     */
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        rootView = inflater.inflate(Layouts.fragmentAppList, group, false);

        emptyLayout = (RelativeLayout) rootView.findViewById(Ids.layoutEmpty);
        ((Button) rootView.findViewById(Ids.btnReload)).setOnClickListener(new ReloadClickListener(this));
        contentLayout = (LinearLayout) rootView.findViewById(Ids.layoutContent);
        listView = (ListView) rootView.findViewById(Ids.lvApps);

        adapter = new com.galnovik.appstore.adapter.AppListAdapter(apps, getActivity(), listView, installedVersions);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AppListScrollListener(this));
        listView.setOnItemClickListener(new AppItemClickListener(this));
        return rootView;
    }

    /**
     * Releases the service binding, the content observer and the receiver that onAttach
     * registered.
     */
    public final void onDetach() {
        super.onDetach();
        getActivity().unbindService(serviceConnection);
        resolver.unregisterContentObserver(observer);
        getActivity().unregisterReceiver(receiver);
    }

    public final void onResume() {
        super.onResume();
        // 页面再次显示时，重新合并下载信息
        if (!running) {
            ArrayList<com.galnovik.appstore.model.AppInfo> allList = com.galnovik.appstore.image.ApiUtils.queryDownloads(resolver);
            mergeInstalled(allList, apps);
            adapter.notifyDataSetChanged();
        } else if (appsChanged) {
            adapter.notifyDataSetChanged();
            appsChanged = false;
        }
    }

    public final void onStart() {
        // With no network the empty layout and its reload button are shown; otherwise the content
        // is shown.
        setContentVisible(com.galnovik.appstore.image.ApiUtils.isNetworkAvailable(getActivity()));
        super.onStart();
    }

    public final void onStop() {
        super.onStop();
        running = false;
    }

}

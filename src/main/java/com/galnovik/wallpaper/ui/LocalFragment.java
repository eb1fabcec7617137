/*
 * Shows the wallpapers held by WallpaperStore, loaded asynchronously from the wallpaper directory
 * each time the view is built, in a list whose adapter supports multi-selection. Normal mode
 * offers a menu item that opens a cached chooser of activities handling ACTION_SET_WALLPAPER. Edit
 * mode swaps the menu for cancel, select-all and delete, and delete dispatches message 107004 with
 * the selected ids through AppContext. A listener for codes 107003 and 107004 is registered in
 * onCreate and removed in onDestroy. A gallery pick returns through onActivityResult and opens
 * ViewImageActivity for export.
 */
package com.galnovik.wallpaper.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.internal.view.menu.MenuBuilder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import bluefay.app.AppDialog;
import bluefay.app.AppDialogBuilder;
import bluefay.app.MenuActivity;

import com.bluefay.common.ImageLoader;
import com.bluefay.common.UiUtils;
import com.bluefay.message.AppContext;
import com.bluefay.message.MessageListener;
import com.bluefay.util.Log2;
import com.galnovik.os.app.ViewPagerFragment;
import com.galnovik.wallpaper.BitmapEncoder;
import com.galnovik.wallpaper.DrawableIds;
import com.galnovik.wallpaper.StringIds;
import com.galnovik.wallpaper.ViewIds;
import com.galnovik.wallpaper.WallpaperApp;
import com.galnovik.wallpaper.WallpaperConfig;
import com.galnovik.wallpaper.data.WallpaperStore;
import com.galnovik.wallpaper.model.ShareTarget;
import com.galnovik.wallpaper.model.WallpaperItem;

import java.util.ArrayList;
import java.util.List;

public class LocalFragment extends ViewPagerFragment {

    /**
     * Message codes handed to LocalHandler; 107004 is also the code the delete action dispatches.
     */
    private static final int[] messageIds = new int[] {
            107003, 107004
    };

    private MessageListener mediaListener = new LocalHandler(this, messageIds);

    protected ListView gridView;

    protected WallpaperGridAdapter adapter;

    WallpaperStore repository;

    ImageLoader thumbLoader;

    TextView emptyView;

    /**
     * Built on the first use of the wallpaper menu item and reused afterwards, so its app list
     * reflects the apps found at that moment.
     */
    private AppDialog chooserDialog;

    WallpaperListAdapter chooserAdapter;

    /**
     * The item is passed as a Parcelable extra, so only parcelled fields arrive; its path does
     * not.
     */
    static void viewWallpaper(LocalFragment fragment, WallpaperItem item) {
        Intent intent = new Intent(fragment.context, ViewImageActivity.class);
        intent.putExtra("wallpaper", item);
        fragment.startActivity(intent);
    }

    /**
     * A target with a package launches that exact component. Otherwise the platform gallery,
     * chosen by SDK support, is asked for an image with request code 1, which onActivityResult
     * checks.
     */
    static void launchWallpaperPicker(LocalFragment fragment, ShareTarget target) {
        if (target.packageName != null) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(target.packageName, target.className));
            fragment.startActivity(intent);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                intent.setType("image/*");
                if (WallpaperConfig.supportsNewSdk()) {
                    intent.setClassName("com.android.gallery3d", "com.android.gallery3d.app.Gallery");
                } else {
                    intent.setClassName("com.cooliris.media", "com.cooliris.media.Gallery");
                }
                fragment.startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException e) {
                Log2.error(e.getMessage());
                // A missing gallery app is reported with a toast instead of letting the exception
                // escape.
                UiUtils.showToast(StringIds.gallery_not_found);
            }
        }
    }

    /**
     * Rebinds the adapter to the store's current list and shows either the list or the empty text
     * by its size; e.g. zero items hides the list and shows local_empty.
     */
    static void refreshList(LocalFragment fragment) {
        fragment.adapter.setItems(fragment.repository.getItems());
        fragment.adapter.notifyDataSetChanged();
        if (fragment.repository.getItems().size() > 0) {
            fragment.gridView.setVisibility(View.VISIBLE);
            fragment.emptyView.setVisibility(View.GONE);
        } else {
            fragment.gridView.setVisibility(View.GONE);
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.emptyView.setText(StringIds.local_empty);
        }
        fragment.gridView.post(new LocalRefreshRunnable(fragment));
    }

    /**
     * Calls the superclass setEditMode directly, skipping this class's override, which
     * dereferences adapter. adapter is still null when attach or onCreate call this before
     * onCreateView.
     */
    private void setupMenu(Context context) {
        super.setEditMode(false);

        Menu menu = new MenuBuilder(context);
        // The string id serves as both item id and title, and onOptionsItemSelected compares
        // against it. Group 100 is used for normal-mode items, 101 for edit-mode ones.
        MenuItem item = menu.add(100, StringIds.menu_wallpaper, 0, StringIds.menu_wallpaper);
        item.setIcon(DrawableIds.ic_menu_wallpaper);
        // The menu is installed only when the hosting context is a MenuActivity; otherwise it is
        // built and dropped.
        if (context instanceof MenuActivity) {
            ((MenuActivity) context).setMenu(menu);
            ((MenuActivity) context).refreshMenu();
        }

        if (adapter != null) {
            adapter.setSelectionMode(false);
        }
    }

    /**
     * Clears the marks first, then leaves edit mode, which restores the normal menu and turns off
     * the adapter's selection mode.
     */
    private void resetSelection() {
        adapter.clearSelection();
        setEditMode(false);
    }

    @Override
    public final void attach(Context activity) {
        super.attach(activity);
        setupMenu(activity);
    }

    private WallpaperItemListener selectionListener = new LocalItemClickListener(this);

    private View.OnLongClickListener longClickListener = new LocalLongClickListener(this);

    private AbsListView.OnScrollListener scrollListener = new LocalScrollListener(this);


    private final DialogInterface.OnClickListener dialogClickListener = new LocalDialogClickListener(this);

    /**
     * Flips one id's selection and redraws the list so the change shows at once.
     */
    protected final void toggleSelection(String id) {
        if (adapter.isSelected(id)) {
            adapter.deselect(id);
        } else {
            adapter.select(id);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Requires adapter, which is set in onCreateView. Each call rebuilds the menu for the new mode
     * and switches the adapter's selection mode to match.
     */
    @Override
    protected final void setEditMode(boolean mode) {
        super.setEditMode(mode);
        if (mode) {
            Menu menu = new MenuBuilder(getActivity());
            menu.add(101, StringIds.menu_cancel, 0, StringIds.menu_cancel);
            menu.add(101, StringIds.menu_select_all, 0, StringIds.menu_select_all);
            MenuItem item = menu.add(101, StringIds.menu_delete, 0, StringIds.menu_delete);
            item.setIcon(DrawableIds.ic_menu_delete);
            setMenu(menu);
            refreshMenu();
        } else {
            Menu menu = new MenuBuilder(getActivity());
            MenuItem item = menu.add(100, StringIds.menu_wallpaper, 0, StringIds.menu_wallpaper);
            item.setIcon(DrawableIds.ic_menu_wallpaper);
            setMenu(menu);
            refreshMenu();
        }
        adapter.setSelectionMode(mode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 1 carrying a data URI opens the viewer;
        // cancelled or empty picks are ignored.
        if (resultCode == Activity.RESULT_OK
                && requestCode == 1
                && data != null
                && data.getData() != null) {
            Intent intent = new Intent(context, ViewImageActivity.class);
            intent.setData(data.getData());
            intent.putExtra("export", true);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so messages are received for the fragment's
        // whole lifetime, not only while its view exists.
        AppContext.getInstance().addListener(mediaListener);
        setupMenu(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(BitmapEncoder.fragment_local, container, false);

        gridView = (ListView) view.findViewById(ViewIds.list);
        gridView.setFastScrollEnabled(true);
        adapter = new WallpaperGridAdapter(context);
        gridView.setAdapter(adapter);
        adapter.setItemListener(selectionListener);
        adapter.setLongClickListener(longClickListener);

        emptyView = (TextView) view.findViewById(ViewIds.empty_text);

        gridView.setOnScrollListener(scrollListener);

        // Thumbnail size is converted from dp for the device density before the loader is created.
        int width = UiUtils.dpToPx(context, 106.67f);
        int height = UiUtils.dpToPx(context, 189.67f);
        Log2.debug("thumbWidth:%s, thumbHeight:%s", width, height);

        thumbLoader = new ImageLoader(context, width, height);
        adapter.setImageLoader(thumbLoader);

        repository = WallpaperApp.getStore();
        // The store is emptied before the asynchronous load, and LocalReloadRunnable is passed as
        // the completion callback.
        repository.clearItems();
        repository.loadAsync(WallpaperConfig.getWallpaperDir(), new LocalReloadRunnable(this));

        return view;
    }

    @Override
    public void onDestroy() {
        AppContext.getInstance().removeListener(mediaListener);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Item ids are the string resource ids assigned when the menus were built.
        int id = item.getItemId();

        if (id == StringIds.menu_wallpaper) {
            // Queries the activities resolving ACTION_SET_WALLPAPER once, and wraps each as a
            // ShareTarget with its label, package, class name and icon.
            if (chooserDialog == null) {
                chooserAdapter = new WallpaperListAdapter(context, BitmapEncoder.chooser_item);

                PackageManager pm = context.getPackageManager();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SET_WALLPAPER).addCategory(Intent.CATEGORY_DEFAULT);
                List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
                ArrayList<ShareTarget> items = new ArrayList<ShareTarget>();
                for (ResolveInfo info : apps) {
                    Log2.debug(info.activityInfo.packageName, new Object[0]);
                    String title = info.loadLabel(pm).toString();

                    ShareTarget target = new ShareTarget();
                    target.title = title;
                    target.packageName = info.activityInfo.applicationInfo.packageName;
                    target.className = info.activityInfo.name;
                    target.icon = info.loadIcon(pm);

                    items.add(target);
                }
                chooserAdapter.setItems(items);
                chooserAdapter.notifyDataSetChanged();

                AppDialogBuilder builder = new AppDialogBuilder(context);
                builder.setTitle(StringIds.chooser_title);
                builder.setAdapter(chooserAdapter, dialogClickListener);
                builder.setCancelable(true);
                chooserDialog = builder.create();
            }
            chooserDialog.show();
            handled = true;
        } else if (id == StringIds.menu_select_all) {
            adapter.selectAll();
            handled = true;
        } else if (id == StringIds.menu_cancel) {
            resetSelection();
            handled = true;
        } else if (id == StringIds.menu_delete) {
            // An empty selection sends nothing but still counts as handled; the deletion itself is
            // left to whichever listener handles 107004.
            String[] ids = adapter.getSelectedIds();
            if (ids.length > 0) {
                Log2.debug("deleteExternalWallpaper ids:" + ids.length);
                Message msg = Message.obtain();
                msg.what = 107004;
                msg.obj = ids;
                AppContext.getInstance().dispatch(msg);
            }
            handled = true;
        } else if (id == StringIds.menu_online) {
            Intent i = new Intent(context, OnlineActivity.class);
            startActivity(i);
            handled = true;
        } else if (id == android.R.string.cancel) {
            if (isEditMode()) {
                resetSelection();
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHomeEnabled(false);

        setTitle(StringIds.local_title);
        getActivity().setTitleColor(0xffdd4250);
    }
}

/*
 * The home-screen activity. onCreate builds the workspace, dock bar and drag layer, registers the
 * broadcast receivers, and starts the LauncherModel loader behind a loading dialog the user can't
 * cancel. The model then calls onLoaded, which empties and rebuilds the screens, binds the items
 * of the current screen and moves loadState from LOADING to READY. Until READY, clicks, long
 * presses, menus and edit mode are ignored. After that, editState routes keys and touches among
 * the normal, edit and preview modes. Package, widget and preference changes arrive through
 * receivers, handler tasks and activity results. They are applied by asking the model for removed,
 * updated and added items, then unbinding, refreshing or binding their views.
 */
package com.galnovik.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import bluefay.AnimIds;
import bluefay.app.BaseActivity;
import bluefay.app.FragmentActivity;

import com.bluefay.core.AppContext;
import com.bluefay.core.MessageHandler;
import com.bluefay.log.Log2;
import com.bluefay.util.AppHelper;
import com.bluefay.util.FileUtils;
import com.bluefay.util.PackageUtils;
import com.bluefay.util.StreamUtils;
import com.galnovik.launcher.anim.ViewAnimations;
import com.galnovik.launcher.calllog.CallBadgeUpdater;
import com.galnovik.launcher.datetime.CalendarUpdateReceiver;
import com.galnovik.launcher.datetime.DateUpdateReceiver;
import com.galnovik.launcher.settings.HomeSettingsFragment;
import com.galnovik.launcher.settings.SettingsHelper;
import com.galnovik.launcher.ui.AppWidgetPickActivity;
import com.galnovik.os.AppDirectories;
import com.galnovik.os.MessageSender;
import com.galnovik.os.utils.SystemUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public final class Launcher extends BaseActivity implements
    SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener,
    View.OnLongClickListener, View.OnTouchListener, LoaderCallback {

    private GestureDetector gestureDetector;
    /**
     * Registered as an observer in onCreate and unregistered in onDestroy. onLoaded asks it to
     * update badges once, right after the first binding.
     */
    private CallBadgeUpdater dataLoader;

    /**
     * Set from the layout in onCreate and set to null in onDestroy after its pages are emptied, so
     * nothing may use it after the activity is destroyed.
     */
    Workspace workspace;
    /**
     * Read from SystemUtils in onCreate and only logged there.
     */
    private String channel;
    /**
     * Each of these receivers is registered in onCreate with its own intent filter and
     * unregistered in onDestroy. The ones built with this call back into this activity.
     */
    private final BroadcastReceiver dateReceiver = new CalendarUpdateReceiver();
    private final BroadcastReceiver dialogReceiver = new ReloadReceiver(this);
    private final BroadcastReceiver userPresentReceiver = new NoOpReceiver(this);
    private final BroadcastReceiver externalAppReceiver = new PackageChangeReceiver(this);

    /**
     * Written under the activity's monitor by setExternalPackages. Once the first load reaches
     * READY, onLoaded posts an add-applications task for each entry.
     */
    private String[] externalPackages;

    private final BroadcastReceiver packageReceiver = new AppInstallReceiver(this);
    private final BroadcastReceiver scrollReceiver = new ScreenScrollReceiver(this);
    private final BroadcastReceiver timeReceiver = new DateUpdateReceiver();

    /**
     * Shared ThemeIconProvider instance. onCreate makes it the model's widget callback and the
     * AppFilter's callback, refreshIcons takes shortcut icons from it, and onDestroy drops its
     * cached icons.
     */
    ThemeIconProvider callbacks;
    /**
     * The folder shown over the hidden main view, or null. openFolderFor sets it only when it is
     * null, and closeFolder clears it. Mode changes, clicks and key handling consult it through
     * hasOpenFolder.
     */
    Folder openFolder = null;

    /**
     * AppFilter singleton, given the theme icon provider as its callback in onCreate.
     */
    AppFilter iconCache;

    /**
     * System widget manager, used to look up provider info for widget ids in bindAppWidget and in
     * the widget add flow.
     */
    private AppWidgetManager appWidgetManager;
    /** 每个Activity一个AppWidgetHost */
    private LauncherWidgetHost appWidgetHost;

    /**
     * Pool of plugin widget views. bindWidget gets or creates views from it, unbindWidgets returns
     * them, and onDestroy recycles all of them.
     */
    private WidgetViewPool widgetManager;

    /**
     * Replaced each time showScreenPreviews inflates a preview layout. closeScreenPreviews commits
     * its selected page only while editState is MODE_PREVIEW.
     */
    private ScreenPreviews screenPreviews = null;

    /**
     * Activity layout inflater, used for system widget host views and for the screen preview
     * layout.
     */
    private LayoutInflater inflater;

    /** 加载状态， {@link #LOADING}, {@link #READY}, {@link #SHUTDOWN} */
    int loadState = SHUTDOWN;
    /** 编辑模式 */
    int editState = MODE_NORMAL;

    DockBar dockBar;
    DragLayer dragLayer;
    /**
     * Runnable that an edit-mode ACTION_DOWN posts on the workspace with a delay. cancelPending
     * removes it when the touch leaves the view, lifts or is cancelled, and onWorkspaceChanged
     * clears it once it has run.
     */
    Runnable pendingAction;

    /**
     * Singleton model holding items and folders. Every bind, update and removal here first changes
     * or queries it and then adjusts views.
     */
    LauncherModel model;

    /**
     * Console view that gets the home screen index and the workspace's scroll callbacks.
     */
    private Console console;
    /**
     * Made invisible while a folder or the screen previews are shown. showMainView makes it
     * visible again.
     */
    View mainView;

    /**
     * Values of loadState: onCreate sets LOADING before starting the loader, onLoaded sets READY
     * after binding, and onDestroy sets SHUTDOWN first thing.
     */
    static final int READY = 1;
    static final int LOADING = 2;
    static final int SHUTDOWN = 3;

    /**
     * Values of editState. MODE_EDIT and MODE_PREVIEW are entered only from MODE_NORMAL, by
     * enterEditMode and showScreenPreviews.
     */
    private static final int MODE_NORMAL = 0;

    private static final int MODE_EDIT = 1;

    private static final int MODE_PREVIEW = 2;

    /**
     * Managed dialog id shared by showDialog, dismissDialog, onCreateDialog and onPrepareDialog
     * for renaming the open folder.
     */
    private static final int DIALOG_RENAME_FOLDER = 3;

    /**
     * Request codes of the widget add flow. PICK comes back first; CREATE follows either after a
     * configure activity or at once through a recursive call.
     */
    private static final int REQUEST_CREATE_APPWIDGET = 1;

    private static final int REQUEST_PICK_APPWIDGET = 2;

    /**
     * Values of ItemInfo.itemType that bindItem, unbindWidgets, updateShortcuts and onTouch switch
     * on.
     */
    private static final int ITEM_TYPE_APPLICATION = 0;

    private static final int ITEM_TYPE_APPWIDGET = 1;

    private static final int ITEM_TYPE_WIDGET = 2;

    private static final int ITEM_TYPE_FOLDER = 3;

    /**
     * Container value given to every new widget item placed on the desktop in
     * completeAddAppWidget.
     */
    private static final long CONTAINER_DESKTOP = -100L;

    /**
     * Delay in milliseconds between an edit-mode press and its pending action. A release sooner
     * than this is treated as a tap.
     */
    private static final long BUTTON_CLICK_DELAY = 200L;

    /**
     * Message ids the LauncherHandler is built with. onLoaded sends the last of them as an empty
     * message after binding.
     */
    private static final int[] messageIds = {
        101001, 101002, 101003, 101004, 101010 };

    /**
     * Registered with AppContext in onCreate and unregistered in onDestroy. Package tasks and
     * DeferredLauncherTask are posted to it, so they run later rather than inside the caller.
     */
    MessageHandler handler = new LauncherHandler(this, messageIds);

    /**
     * Built in onCreateDialog. onPrepareDialog fills it with the open folder's title each time the
     * dialog is shown.
     */
    private NameSuggestionDialog renameFolderDialog;

    /**
     * Built once in onCreate and shown while the model loads. dismissLoadingDialog hides it.
     */
    Dialog loadingDialog;

    /**
     * Finds room for a spanX by spanY item. It tries the given screen first, then every later
     * screen, and never searches screens before it. It returns the screen index with the top-left
     * cell in startPos, or -1. When all existing screens are full and their count is below
     * LauncherConfig.getMaxScreens(), it returns getChildCount(), one past the last screen,
     * with position 0,0. For example, 5 full screens and a limit above 5 give screen 5.
     */
    private int findEmptyCell(int screen, int spanX, int spanY, int[] startPos) {
        if (!findVacantCell(screen, spanX, spanY, startPos)) {
            int found = -1;
            for (int i = screen; i < workspace.getChildCount(); i++) {
                if (findVacantCell(i, spanX, spanY, startPos)) {
                    found = i;
                    break;
                }
            }
            screen = found;

            if (screen == -1) { // no empty area found, add a new screen if the
                                // screen limit allows it
                if (workspace.getChildCount() < LauncherConfig
                    .getMaxScreens()) {
                    // The new screen has no cell layout to search, so the top-left position is
                    // written here directly.
                    startPos[1] = 0;
                    startPos[0] = 0;
                    screen = workspace.getChildCount();
                }
            }
        }
        return screen;
    }

    /**
     * ViewGroup.getChildAt gives null for an index outside the children, so probing index -1 or
     * getChildCount() returns false instead of throwing.
     */
    private boolean findVacantCell(int screen, int spanX, int spanY, int[] startPos) {
        CellLayout cell = (CellLayout) workspace.getChildAt(screen);
        return cell != null ? cell.findVacantCell(null, spanX, spanY, startPos) : false;
    }

    /**
     * Builds a JSON string with the keys mac and device_id. device_id falls back from the
     * telephony device id to the Wi-Fi MAC address, then to the secure ANDROID_ID, each time the
     * earlier value is empty. Any exception, such as a SecurityException for a missing permission,
     * is printed and gives null. onCreate only writes the result to the debug log.
     */
    private static String getDeviceInfo(Context context) {
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
            String deviceid = tm.getDeviceId();
            WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String macAddress = wifiInfo.getMacAddress();
            json.put("mac", macAddress);
            if (TextUtils.isEmpty(deviceid)) {
                deviceid = macAddress;
            }
            if (TextUtils.isEmpty(deviceid)) {
                deviceid = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", deviceid);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * hide the main view and open the folder of the given icon
     * 
     * @param v
     */
    private void openFolderFor(FolderIcon v) {
        // While a folder is open, a press on another folder icon is ignored rather than switching
        // folders.
        if (!hasOpenFolder()) {
            hideMainView();

            openFolder = v.getFolder();
            // The folder opens in editing state when the launcher is in edit mode, so items
            // dragged inside it behave like the rest of the edited screen.
            openFolder.setEditing(editState == MODE_EDIT);
            openFolder.open(dragLayer);
            // Drag-layer auto-scroll is switched off while the folder is shown over the hidden
            // workspace.
            dragLayer.setAutoScrollEnabled(false);
        }
    }

    /**
     * Add an item from the model to the workspace.
     */
    private void bindItem(ItemInfo itemInfo) {
        // Desktop shortcuts are inflated with the desktop icon layout and placed in their
        // workspace cell. Dock shortcuts use the dock layout and go into the dock bar at cellX,
        // cellY. A shortcut in neither container gets no view here. Folders always go to the
        // workspace, and both widget kinds go through their own bind methods.
        if (itemInfo.itemType == ITEM_TYPE_APPLICATION) {
            final ShortcutInfo info = (ShortcutInfo) itemInfo;

            if (info.isInDesktop()) {
                final View shortcut = ApplicationIcon.create(this, LayoutIds.applicationIcon, info);
                Log2.debug("info:" + info);
                Log2.debug("info.screen:%d, info.cellX:%d, info.cellY:%d, info.spanX:%d,info.spanY:%d",
                    info.screen, info.cellX, info.cellY, info.spanX, info.spanY);

                workspace.placeViewInCell(shortcut, info.screen, info.cellX, info.cellY, info.spanX,
                                          info.spanY);
            } else if (info.isInHotseat()) {
                final View shortcut = ApplicationIcon.create(this, LayoutIds.dockbarIcon, info);
                dockBar.addItemView(shortcut, info.cellX, info.cellY);
            }
        } else if (itemInfo.itemType == ITEM_TYPE_APPWIDGET) {
            final AppWidgetItem widget = (AppWidgetItem) itemInfo;
            bindAppWidget(widget);
        } else if (itemInfo.itemType == ITEM_TYPE_WIDGET) {
            final PluginWidgetInfo sndaWidget = (PluginWidgetInfo) itemInfo;
            bindWidget(sndaWidget);
        } else if (itemInfo.itemType == ITEM_TYPE_FOLDER) {
            final FolderInfo folderInfo = (FolderInfo) itemInfo;
            final FolderIcon newFolder = createFolderIcon(folderInfo);
            workspace.placeViewInCell(newFolder, folderInfo.screen, folderInfo.cellX,
                                      folderInfo.cellY, folderInfo.spanX, folderInfo.spanY);
        }
    }

    /**
     * A plugin widget whose view the pool can't provide is skipped silently. The view is tagged
     * with its info, so onTouch and removal code can map the view back to the item.
     */
    private void bindWidget(PluginWidgetInfo sndaWidget) {
        View widgetView = widgetManager.getOrCreateView(sndaWidget);
        if (widgetView != null) {
            Log2
                .debug("sndaWidget.screen:%d,sndaWidget.cellX:%d, sndaWidget.cellY:%d, sndaWidget.spanX:%d,sndaWidget.spanY:%d",
                    sndaWidget.screen, sndaWidget.cellX, sndaWidget.cellY, sndaWidget.spanX,
                    sndaWidget.spanY);
            widgetView.setTag(sndaWidget);

            workspace.placeViewInCell(widgetView, sndaWidget.screen, sndaWidget.cellX,
                                      sndaWidget.cellY, sndaWidget.spanX, sndaWidget.spanY);
        }
    }

    /**
     * The host view is created once and kept on the item, so binding the same item again only
     * places the existing view. The host view is tagged with the item, and the widget framework's
     * view is nested inside it.
     */
    private void bindAppWidget(final AppWidgetItem widget) {
        if (widget.hostView == null) {
            final WidgetHostView hostView = (WidgetHostView) inflater.inflate(LayoutIds.widgetHostView, null,
                false);
            widget.hostView = hostView;
            final int appWidgetId = widget.appWidgetId;
            AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
            final AppWidgetHostView appWidget = appWidgetHost.createView(this, appWidgetId,
                appWidgetInfo);
            hostView.setHostedView(appWidget);
            hostView.setTag(widget);
        }
        Log2.debug("widget.cellX:%s,cellY:%s,spanX:%s,spanY:%s", widget.cellX, widget.cellY,
            widget.spanX, widget.spanY);
        workspace.placeViewInCell(widget.hostView, widget.screen, widget.cellX, widget.cellY,
                                  widget.spanX, widget.spanY);
    }

    /**
     * Only plugin widgets (ITEM_TYPE_WIDGET) return their views to the pool. Other items in the
     * list are left to removeItemViews, which callers run next.
     */
    void unbindWidgets(ArrayList<ItemInfo> removeWidgets) {
        for (ItemInfo widgetInfo : removeWidgets) {
            if (widgetInfo.itemType == ITEM_TYPE_WIDGET) {
                final PluginWidgetInfo widget = (PluginWidgetInfo) widgetInfo;
                widgetManager.removeView(widget);
            }
        }
    }

    /**
     * This and postAddApplications post the same UpdatePackageTask, so a newly added package takes
     * the same path as a changed one. Both only queue the work on handler.
     */
    void postPackageUpdate(String packageName) {
        handler.post(new UpdatePackageTask(this, packageName));
    }

    void postAddApplications(String packageName) {
        handler.post(new UpdatePackageTask(this, packageName));
    }

    /**
     * Queues a RemovePackageTask for the package on handler instead of removing items now.
     */
    void removePackageItems(String packageName) {
        handler.post(new RemovePackageTask(this, packageName));
    }

    /**
     * A pending edit-mode press has run and started its drag, so it is no longer pending.
     */
    void onWorkspaceChanged() {
        pendingAction = null;
    }

    /**
     * Drops the cached theme icons and gives every shortcut a freshly loaded icon.
     */
    void refreshIcons() {
        // The provider's icon cache is dropped in any state. The pass over model items runs only
        // once loading has reached READY.
        callbacks.refreshIcons();
        if (loadState != READY) {
            return;
        }
        final ArrayList<ItemInfo> shortcuts = new ArrayList<ItemInfo>();
        for (ItemInfo item : (ArrayList<ItemInfo>) model.items) {
            if (item.itemType == ITEM_TYPE_APPLICATION) {
                final ShortcutInfo shortcut = (ShortcutInfo) item;
                // A shortcut with a category above 0 takes the category icon. Any other shortcut
                // takes the icon of its intent's component, so a category of 0 means
                // getComponentIcon.
                shortcut.icon = shortcut.category > 0 ? callbacks.getIcon(shortcut.category)
                    : callbacks.getComponentIcon(shortcut.intent.getComponent());
                // When the shortcut's container is the id of a folder in model.folders, that
                // folder is notified so its own contents show the new icon.
                final FolderInfo folder = (FolderInfo) model.folders.get(shortcut.container);
                if (folder != null) {
                    folder.notifyItemChanged(shortcut);
                }
                shortcuts.add(shortcut);
            }
        }
        // Desktop and dock views are refreshed in one batch after all icons are replaced.
        updateShortcuts(shortcuts);
    }

    /**
     * Remove the views of the items, animated when they are visible in edit mode.
     */
    void removeItemsAnimated(ArrayList<ItemInfo> items) {
        // Animation is used only in edit mode with no folder open, and only for items visible now:
        // on the current desktop screen or in the dock. If no view qualifies, all items are
        // removed at once. Otherwise each visible view gets its own removal animation, and every
        // ViewRemovalTask receives the full view and item lists.
        final ArrayList<View> views = new ArrayList<View>();
        if (editState == MODE_EDIT && !hasOpenFolder()) {
            for (ItemInfo info : items) {
                View view;
                if (info.isInDesktop() && info.screen == workspace.getCurrentScreen()) {
                    view = workspace.findViewForItem(info);
                } else if (info.isInHotseat()) {
                    view = dockBar.getChildForItem(info);
                } else {
                    view = null;
                }
                if (view != null) {
                    views.add(view);
                }
            }
        }
        if (views.isEmpty()) {
            // When nothing is animated, all views are removed at once. Empty screens are pruned
            // only outside edit mode, so pages emptied during editing stay until edit mode ends.
            removeItemViews(items);
            workspace.setCurrentScreenHighlight(false);
            dockBar.relayoutChildren(false);
            if (editState != MODE_EDIT) {
                workspace.removeEmptyScreens();
            }
        } else {
            for (View view : views) {
                ViewAnimations.animateRemoval(view, new ViewRemovalTask(this, views, view,
                    items));
            }
        }
    }

    /**
     * Items in any container other than the desktop or the dock have no view removed here.
     */
    void removeItemView(ItemInfo info) {
        if (info.isInDesktop()) {
            // The item's page removes its view; an item without a page has no view.
            final CellLayout cell = (CellLayout) workspace.getChildAt(info.screen);
            if (cell != null) {
                cell.removeItem(info);
            }
        } else if (info.isInHotseat()) {
            dockBar.removeItem(info);
        }
    }

    void removeItemViews(ArrayList<ItemInfo> items) {
        for (ItemInfo info : items) {
            removeItemView(info);
        }
    }

    /**
     * Leaving edit mode also runs showHomeScreen, which recomputes the home index and removes
     * screens left empty by editing.
     */
    private void setEditMode(boolean editMode) {
        dockBar.setEditMode(editMode);
        workspace.setEditMode(editMode);
        if (!editMode) {
            showHomeScreen();
        }
        // An open folder follows the same editing flag as the dock and workspace.
        if (hasOpenFolder()) {
            openFolder.setEditing(editMode);
        }
    }

    /**
     * Rebind the items of a changed package.
     */
    void updatePackage(String packageName) {
        final ArrayList<ItemInfo> removed = new ArrayList<ItemInfo>();
        final ArrayList<ItemInfo> updated = new ArrayList<ItemInfo>();
        final ArrayList<ItemInfo> added = new ArrayList<ItemInfo>();
        // The model sorts the package's items into removed, updated and added lists. The widget
        // call receives the same removed list and fills addedWidgets with plugin widgets that
        // became available.
        model.updatePackage(packageName, removed, updated, added);
        final ArrayList<ItemInfo> addedWidgets = new ArrayList<ItemInfo>();
        model.updatePackageWidgets(packageName, removed, addedWidgets);
        // Plugin views go back to the pool before all removed views are detached. Only then are
        // shortcuts refreshed and new items bound, so cells freed by removals are empty when added
        // items are placed.
        unbindWidgets(removed);
        removeItemViews(removed);
        updateShortcuts(updated);
        bindItems(added);
        bindWidgets(addedWidgets);
        workspace.setCurrentScreenHighlight(false);
        // In edit mode the home screen and empty pages are left alone until exitEditMode runs
        // setEditMode(false).
        if (editState != MODE_EDIT) {
            showHomeScreen();
        }
    }

    /**
     * Only application shortcuts are refreshed: desktop ones through the workspace and dock ones
     * through the dock bar. Every other item is skipped.
     */
    final void updateShortcuts(ArrayList<ItemInfo> items) {
        for (ItemInfo item : items) {
            if (item.itemType == ITEM_TYPE_APPLICATION) {
                final ShortcutInfo shortcut = (ShortcutInfo) item;
                if (shortcut.isInDesktop()) {
                    workspace.refreshShortcut(shortcut);
                } else if (shortcut.isInHotseat()) {
                    dockBar.updateItemView(shortcut);
                }
            }
        }
    }

    /**
     * The launcher database is deleted before finishing. System.exit(0) then ends the whole
     * process, so process-wide singletons such as the model start from scratch on the next launch.
     */
    void resetAndExit() {
        deleteDatabase(LauncherDatabaseHelper.getLauncherDbName());
        finish();
        System.exit(0);
    }

    /**
     * Binds in list order; each item's kind decides where bindItem puts it.
     */
    final void bindItems(ArrayList<ItemInfo> items) {
        for (ItemInfo item : items) {
            bindItem(item);
        }
    }

    /**
     * Does nothing when the dialog was never built.
     */
    void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Before each plugin widget is bound, its target page is checked. If that page isn't a fixed
     * layout, or already holds views, the console's home index is updated and addScreen is called
     * for info.screen. An empty fixed page takes the widget as it is.
     */
    final void bindWidgets(ArrayList<ItemInfo> widgets) {
        for (ItemInfo info : widgets) {
            CellLayout cell = (CellLayout) workspace.getChildAt(info.screen);
            if (!cell.isFixedLayout() || cell.getChildCount() > 0) {
                console.setHomeScreen(model.countBoundWidgets());
                workspace.addScreen(info.screen, true);
            }
            bindWidget((PluginWidgetInfo) info);
        }
    }

    /**
     * Removing the callback stops a press that hasn't reached its delay. Clearing the field lets
     * the next ACTION_DOWN start fresh.
     */
    private void cancelPending() {
        if (pendingAction != null) {
            workspace.removeCallbacks(pendingAction);
            pendingAction = null;
        }
    }

    /**
     * Ignored unless loading has finished and the launcher is in edit mode. Preview mode is left
     * by closeScreenPreviews instead.
     */
    private void exitEditMode() {
        if (loadState == READY && editState == MODE_EDIT) {
            editState = MODE_NORMAL;
            setEditMode(false);
        }
    }

    /**
     * cancel drag in dragLayer
     */
    final void cancelDrag() {
        if (dragLayer.isDragging()) {
            dragLayer.cancelDrag();
        }
    }

    private void hideMainView() {
        mainView.setVisibility(View.INVISIBLE);
    }

    void showMainView() {
        mainView.setVisibility(View.VISIBLE);
    }

    final boolean hasOpenFolder() {
        return openFolder != null;
    }

    /**
     * commit selected screen for preview and close screen preview
     */
    private void closeScreenPreviews() {
        if (editState == MODE_PREVIEW) {
            screenPreviews.commitSelectedPage();
        }
    }

    /**
     * The home screen index is the number of bound widgets. For example, with 2 bound widgets home
     * is screen 2, and BACK in onKeyDown from screen 0 or 1 snaps there. Empty screens are then
     * pruned.
     */
    final void showHomeScreen() {
        int homeScreen = model.countBoundWidgets();
        console.setHomeScreen(homeScreen);

        workspace.setHomeScreen(homeScreen);
        workspace.removeEmptyScreens();
    }

    /**
     * Builds the folder panel and its icon from the same FolderInfo and links them both ways.
     * openFolderFor can then reach the folder from the icon, and the folder can reach its icon.
     */
    public final FolderIcon createFolderIcon(FolderInfo folderInfo) {
        Folder folder = Folder.createFolder(this, dragLayer, folderInfo);
        FolderIcon icon = FolderIcon.createFolderIcon(this, dragLayer, folderInfo);
        folder.setFolderIcon(icon);
        icon.setFolder(folder);

        return icon;
    }

    /**
     * MAIN activities of the package in CATEGORY_INFO are looked for first. Only when none match
     * is the query repeated with CATEGORY_LAUNCHER. When neither query finds any, the result is
     * null rather than an empty list, so callers must check for null.
     */
    public final List queryLauncherActivities(String packageName) {
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_INFO);
        mainIntent.setPackage(packageName);
        List<ResolveInfo> activities = getPackageManager().queryIntentActivities(mainIntent, 0);
        if (activities == null || activities.size() <= 0) {
            mainIntent.removeCategory(Intent.CATEGORY_INFO);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mainIntent.setPackage(packageName);
            activities = getPackageManager().queryIntentActivities(mainIntent, 0);
        }
        if (activities == null || activities.size() <= 0) {
            return null;
        } else {
            return activities;
        }
    }

    /**
     * Enable or disable the widgets and refresh the workspace.
     * 
     * @param widgetEnabled
     *            是否激活所有Widgets
     */
    public final void updateEditMode(boolean widgetEnabled) {
        // The model's flag is set before the bind or unbind queries run.
        model.setWidgetsEnabled(widgetEnabled);

        // Enabling binds the plugin widgets the model now lists as available. Disabling returns
        // the unavailable ones to the pool and detaches their views by container.
        if (widgetEnabled) {
            final ArrayList<ItemInfo> addWidgets = new ArrayList<ItemInfo>();
            model.bindAvailableWidgets(addWidgets);
            bindWidgets(addWidgets);
        } else {
            final ArrayList<ItemInfo> removeWidgets = new ArrayList<ItemInfo>();
            model.unbindUnavailableWidgets(removeWidgets);
            unbindWidgets(removeWidgets);
            removeItemViews(removeWidgets);
        }

        workspace.setCurrentScreenHighlight(false);

        // The home index is recomputed from the new widget count except in edit mode. In every
        // mode the workspace then snaps to home and resets its page transforms.
        if (editState != MODE_EDIT) {
            showHomeScreen();
        }
        workspace.snapToHomeScreen();
        workspace.resetScreenTransforms();
    }

    /**
     * Synchronized on the activity so a receiver thread and the UI thread don't interleave the
     * write.
     */
    public final void setExternalPackages(String[] packages) {
        synchronized (this) {
            externalPackages = packages;
        }
    }

    public final DockBar getDockBar() {
        return dockBar;
    }

    final void closePanels() {
        getWindow().closeAllPanels();
    }

    @Override
    public final void onLoaded() {
        // Binding runs only while LOADING, so a call after READY or after onDestroy does nothing.
        if (loadState == LOADING) {
            Log2.debug("startBindItems()");
            int screenCount = this.workspace.getChildCount();
            for (int i = 0; i < screenCount; i++) {
                CellLayout cell = (CellLayout) this.workspace.getChildAt(i);
                int itemCount = cell.getChildCount();
                for (int j = 0; j < itemCount; j++) {
                    // Folder listeners are cleared before their views are dropped, so each
                    // FolderInfo keeps no listener from an icon that is about to leave the screen.
                    ItemInfo info = (ItemInfo) cell.getChildAt(j).getTag();
                    if (info.itemType == ITEM_TYPE_FOLDER) {
                        FolderInfo folderInfo = (FolderInfo) info;
                        folderInfo.listeners.clear();
                    }
                }
                // removeAllViewsInLayout detaches views without asking for a layout. The single
                // requestLayout after binding covers every page.
                cell.removeAllViewsInLayout();
            }

            dockBar.removeAllViews();

            int homeScreen = model.countBoundWidgets();
            console.setHomeScreen(homeScreen);

            // reset workspace and home screen
            workspace.rebuildScreens(homeScreen);
            // Only the items the model returns for the current screen are bound here, taken one by
            // one from the front of the list.
            LinkedList<ItemInfo> items = model.getItemsForScreen(workspace.getCurrentScreen());
            Log2.debug("binding " + items.size() + " items");
            while (items.size() > 0) {
                bindItem(items.removeFirst());
            }
            workspace.requestLayout();
            workspace.setCurrentScreenHighlight(false);

            workspace.removeEmptyScreens();
            dockBar.relayoutChildren(false);
            // DeferredLauncherTask is queued on handler rather than run before badges, flags and
            // messages are sent.
            handler.post(new DeferredLauncherTask(this));

            dataLoader.updateBadges();
            CalendarShortcutHelper.sendCalendarShortcut();
            MessageSender.sendFlag(true);
            handler.sendEmptyMessage(101010);

            // loadState becomes READY only after binding. Clicks, menus and edit mode therefore
            // stay blocked during it. External packages set before this point are then posted as
            // add tasks.
            loadState = READY;
            Log2.debug("Runnable running end");

            if (externalPackages != null) {
                for (String packageName : externalPackages) {
                    Log2.debug("ExternalApplication:" + packageName);
                    postAddApplications(packageName);
                }
            }
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Every key is consumed while a drag is in progress. On key-up, MENU leaves edit mode,
        // commits the previews or closes an open folder, and otherwise gets default handling. BACK
        // takes the same three actions and is consumed even when there is nothing to close.
        // Key-down events other than during a drag go to super.
        boolean result;
        if (dragLayer != null && dragLayer.isDragging()) {
            result = true;
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MENU:
                switch (editState) {
                case MODE_EDIT:
                    exitEditMode();
                    result = true;
                    break;

                case MODE_PREVIEW:
                    closeScreenPreviews();
                    result = true;
                    break;

                default:
                    if (hasOpenFolder()) {
                        closeFolder();
                        result = true;
                        break;
                    }
                    result = super.dispatchKeyEvent(event);
                    break;
                }
                break;

            case KeyEvent.KEYCODE_BACK:
                switch (editState) {
                case MODE_EDIT:
                    exitEditMode();
                    break;

                case MODE_PREVIEW:
                    closeScreenPreviews();
                    break;

                default:
                    closeFolder();
                    break;
                }
                result = true;
                break;

            default:
                result = super.dispatchKeyEvent(event);
                break;
            }
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 进入编辑模式
     */
    public final void enterEditMode() {
        // Entered only from MODE_NORMAL after loading, so a long press can't turn preview mode
        // into edit mode.
        if (loadState == READY && editState == MODE_NORMAL) {
            editState = MODE_EDIT;
            setEditMode(true);
        }
    }

    /**
     * show the RenameFolderDialog
     */
    public final void showRenameFolderDialog() {
        // Managed dialog: the first call creates it through onCreateDialog, and every call
        // refreshes it through onPrepareDialog before showing.
        showDialog(DIALOG_RENAME_FOLDER);
    }

    public final void closeFolder() {
        if (hasOpenFolder()) {
            try {
                // dismissDialog throws when no dialog with this id was ever shown, which is the
                // usual case, so the exception is ignored.
                dismissDialog(DIALOG_RENAME_FOLDER);
            } catch (Exception e) {
                // do nothing
            }
            openFolder.close(new FolderOpenListener(this));
            // openFolder is cleared at once while the close runs through FolderOpenListener, so
            // hasOpenFolder is false from here on.
            openFolder = null;
        }
    }

    public final void showScreenPreviews() {
        // Previews open only from normal mode and only when the workspace exists and has at least
        // one page.
        if (editState == MODE_NORMAL && workspace != null && workspace.getChildCount() > 0) {
            editState = MODE_PREVIEW;
            hideMainView();
            workspace.abortScroll();
            // enableTouch sets touchDisabled, so the workspace ignores touches.
            workspace.enableTouch();

            final View previewLayout = inflater.inflate(LayoutIds.screenPreviews, null);
            screenPreviews = (ScreenPreviews) previewLayout.findViewById(ViewIds.screenPreviews);
            screenPreviews.setWorkspace(workspace);
            screenPreviews.setDockBar(dockBar);
            screenPreviews.setPreviewListener(dragLayer);
            // RemoveViewCallback gets the preview layout, and the indicator follows the same page
            // changes.
            screenPreviews.addPageChangeListener(new RemoveViewCallback(this, previewLayout));

            ScreenPreviewsIndicator indicator = (ScreenPreviewsIndicator) previewLayout
                .findViewById(ViewIds.screenPreviewsIndicator);
            screenPreviews.addPageChangeListener(indicator);
            // The previews are filled before their handler is pushed onto the drag layer and their
            // layout is added on top of it.
            screenPreviews.populatePreviews();
            dragLayer.pushHandler(screenPreviews);
            dragLayer.addView(previewLayout);
        }
    }

    public final boolean isEditMode() {
        return editState == MODE_EDIT;
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log2.debug("onActivityResult requestCode:" + requestCode);

        // When the picked widget has a configure activity, that activity is started under
        // REQUEST_CREATE_APPWIDGET. Without one, this method calls itself with
        // REQUEST_CREATE_APPWIDGET and the same data. Both paths end in completeAddAppWidget.
        if (requestCode == REQUEST_PICK_APPWIDGET && resultCode == Activity.RESULT_OK) {
            int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);

            AppWidgetProviderInfo appWidget = appWidgetManager.getAppWidgetInfo(appWidgetId);
            if (appWidget != null && appWidget.configure != null) {
                Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                intent.setComponent(appWidget.configure);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

                startActivityForResult(intent, REQUEST_CREATE_APPWIDGET);
            } else {
                onActivityResult(REQUEST_CREATE_APPWIDGET, Activity.RESULT_OK, data);
            }
        } else if (requestCode == REQUEST_CREATE_APPWIDGET && resultCode == Activity.RESULT_OK) {
            completeAddAppWidget(data);
        } else if ((requestCode == REQUEST_PICK_APPWIDGET || requestCode == REQUEST_CREATE_APPWIDGET)
                   && (resultCode == Activity.RESULT_CANCELED)) {
            // On cancel, the id allocated in onOptionsItemSelected is returned to the host if the
            // result carried it. -1 means no id came back.
            if (data != null) {
                int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                if (appWidgetId != -1) {
                    appWidgetHost.deleteAppWidgetId(appWidgetId);
                }
            }
        }
    }

    /**
     * Adds the picked or configured widget to the workspace.
     */
    private void completeAddAppWidget(Intent data) {
        Log2.debug("completeAddAppWidget");
        Bundle extras = data.getExtras();
        // The id travels in the extras. An extra named component marks a plugin widget: its spans
        // come from spanX and spanY (0 when absent), and it needs no host id, so any allocated id
        // is deleted.
        int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        Log2.debug("completeAddAppWidget appWidgetId:" + appWidgetId);
        AppWidgetProviderInfo appWidgetInfo = null;
        ComponentName provider = extras.getParcelable("component");
        if (provider != null) {
            int spanX = extras.getInt("spanX", 0);
            int spanY = extras.getInt("spanY", 0);
            appWidgetInfo = new GeakWidgetProviderInfo(provider, spanX, spanY);
            if (appWidgetId != -1) {
                appWidgetHost.deleteAppWidgetId(appWidgetId);
            }
        } else {
            appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
        }

        if (appWidgetInfo != null) {
            // A provider that already has an item is not added twice. The new system widget id is
            // freed, a toast is shown and the workspace snaps to the existing item's screen.
            final ItemInfo findItem = model.findItemByProvider(appWidgetInfo);
            if (findItem != null) {
                if (provider == null) {
                    appWidgetHost.deleteAppWidgetId(appWidgetId);
                }
                AppHelper.showToast(StringIds.widgetAlreadyAdded);
                workspace.snapToScreen(findItem.screen);
                return;
            }
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("Widget is invalid");
            AppHelper.showToast(sb.toString());
            return;
        }

        int currentScreen = workspace.getCurrentScreen();
        Log2.info("Add app widget screen:%d", currentScreen);
        // The search starts at the home screen when the current one lies before it. For example,
        // current 0 with home 2 starts at 2, while current 3 starts at 3.
        int startscreen = currentScreen < workspace.getHomeScreen() ? workspace.getHomeScreen()
            : currentScreen;
        CellLayout cell = (CellLayout) workspace.getChildAt(startscreen);

        // Spans are computed by the start page's cell layout for this provider and used for every
        // screen that findEmptyCell tries.
        int[] spans = cell.getSpanForWidget(this, appWidgetInfo);
        Log2.debug("realAddWidget screen:%d,startscreen:%d", currentScreen, startscreen);
        int[] pos = new int[2];
        int screen = findEmptyCell(startscreen, spans[0], spans[1], pos);
        // With no room from the start screen onward and no new screen allowed, a system widget's
        // id is freed and a short toast is shown.
        if (screen == -1) {
            if (provider == null) {
                appWidgetHost.deleteAppWidgetId(appWidgetId);
            }
            Toast.makeText(this, getString(StringIds.noSpaceForWidget), Toast.LENGTH_SHORT)
                .show();
        } else {
            final ItemInfo info;
            // A plugin provider info built above becomes a PluginWidgetInfo. Any other provider
            // becomes an AppWidgetItem carrying the host id. Both are sized with the computed
            // spans.
            if (appWidgetInfo instanceof GeakWidgetProviderInfo) {
                info = new PluginWidgetInfo(appWidgetInfo.provider);
                info.container = CONTAINER_DESKTOP;
                info.spanX = spans[0];
                info.spanY = spans[1];
            } else {
                info = new AppWidgetItem(appWidgetId, appWidgetInfo.provider);
                info.container = CONTAINER_DESKTOP;
                info.spanX = spans[0];
                info.spanY = spans[1];
            }
            // The model records the item at the found screen and cell before binding. The bind
            // methods then place the view from the info's screen and cell fields.
            model.addItemAtCell(info, screen, pos[0], pos[1]);

            if (info instanceof AppWidgetItem) {
                bindAppWidget((AppWidgetItem) info);
            } else {
                bindWidget((PluginWidgetInfo) info);
            }

            // The workspace moves only when the widget landed elsewhere, for example on a new
            // screen appended past the last.
            if (screen != currentScreen) {
                workspace.snapToScreen(screen);
            }
        }

        Log2.debug("Add app widget [" + appWidgetInfo.minWidth + ", " + appWidgetInfo.minHeight
               + "] -> [" + spans[0] + ", " + spans[1] + "]");
    }

    @Override
    public final void onClick(View v) {
        // Clicks are ignored until loading finishes and in edit or preview mode. Only shortcut
        // tags and folder icons react.
        if (loadState == READY && editState == MODE_NORMAL) {
            final Object tag = v.getTag();
            if (tag instanceof ShortcutInfo) {
                final ShortcutInfo shortcut = (ShortcutInfo) tag;

                // Any open folder is closed before the app is launched.
                if (hasOpenFolder()) {
                    closeFolder();
                }

                // An analytics event with the component's package, class and title is reported
                // before the launch.
                HashMap<String, String> appInfo = new HashMap<String, String>();
                appInfo.put("pkg", shortcut.intent.getComponent().getPackageName());
                appInfo.put("cls", shortcut.intent.getComponent().getClassName());
                appInfo.put("name", shortcut.title.toString());
                MobclickAgent.onEvent(this, "launchapp", appInfo);
                AppHelper.startActivitySafely(this, shortcut.intent);
                // The launch uses custom enter and exit animations in place of the default
                // transition.
                overridePendingTransition(AnimIds.launchEnter,
                    AnimIds.launchExit);
            } else if (v instanceof FolderIcon) {
                openFolderFor((FolderIcon) v);
            }
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log2.debug("Launcher onCreate " + AppHelper.getVersionInfo(this));
        Log2.debug("getDeviceInfo" + getDeviceInfo(this));
        channel = SystemUtils.getChannel();
        Log2.debug("channel:" + channel);
        AppContext.getInstance().register(handler);
        MobclickAgent.updateOnlineConfig(this);
        // From KitKat on, the status and navigation bars are made translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // load preferences
        SettingsHelper.loadPreferences(this);
        // Registering here makes onSharedPreferenceChanged react to the widget preference.
        // onDestroy unregisters it.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);

        LauncherConfig.initLayout(this);
        inflater = getLayoutInflater();

        callbacks = ThemeIconProvider.getInstance(this);
        model = LauncherModel.getInstance(this);
        // The model reports load completion to this activity through onLoaded and widget changes
        // to the icon provider.
        model.setBindCallbacks(this);
        model.setWidgetCallbacks(callbacks);

        iconCache = AppFilter.getInstance(this);
        iconCache.setCallback(callbacks);

        widgetManager = new WidgetViewPool(this);
        appWidgetManager = AppWidgetManager.getInstance(this);
        appWidgetHost = new LauncherWidgetHost(this);
        // The widget host listens from creation until onDestroy, which stops it and deletes the
        // host.
        appWidgetHost.startListening();

        setContentView(LayoutIds.launcher);
        this.dragLayer = (DragLayer) findViewById(ViewIds.dragLayer);
        DragLayer dragLayer = this.dragLayer;
        dockBar = (DockBar) findViewById(ViewIds.dockBar);
        dockBar.setLauncher(this);
        mainView = findViewById(ViewIds.mainView);

        workspace = (Workspace) findViewById(ViewIds.workspace);
        workspace.setOnLongClickListener(this);
        workspace.setOnTouchListener(this);
        // The workspace receives long clicks and touches through this activity and is the first
        // handler pushed onto the drag layer.
        workspace.attachLauncher(this, dragLayer);
        dragLayer.pushHandler(workspace);
        console = (Console) findViewById(ViewIds.console);
        workspace.setScollListener(console);
        workspace.setDockAndIndicatorView(findViewById(ViewIds.dockAndIndicator));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, a raw window flag value is set and the main view fits system
            // windows, so its content is padded clear of the system bars. Older versions only set
            // the translucent navigation flag.
            getWindow().setFlags(1073741824, 1073741824);
            mainView.setFitsSystemWindows(true);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        IntentFilter pkgFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        pkgFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so the filter needs this scheme to match
        // them.
        pkgFilter.addDataScheme("package");
        registerReceiver(packageReceiver, pkgFilter);

        IntentFilter appsFilter = new IntentFilter(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        registerReceiver(externalAppReceiver, appsFilter);

        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(dialogReceiver, filter);

        final IntentFilter userPresentFilter = new IntentFilter();
        userPresentFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(userPresentReceiver, userPresentFilter);

        // updates when time changes
        IntentFilter timeFilter = new IntentFilter();
        timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeFilter.addAction(Intent.ACTION_DATE_CHANGED);
        timeFilter.addAction("com.snda.launcher.intent.action.INNER_DATE_UPDATE");
        timeFilter.addAction(Intent.ACTION_SCREEN_OFF);
        timeFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(timeReceiver, timeFilter);

        // update date only
        final IntentFilter dateFilter = new IntentFilter(
            "com.snda.launcher.intent.action.DATE_UPDATE");
        registerReceiver(dateReceiver, dateFilter);

        IntentFilter scrollFilter = new IntentFilter(
            "com.snda.launcher.intent.action.SCREEN_SCROLL_TO");
        registerReceiver(scrollReceiver, scrollFilter);

        dataLoader = new CallBadgeUpdater(this);
        dataLoader.registerObserver();

        // start load
        Log2.debug("start loader");
        // LOADING is set before the loader starts, so onLoaded accepts the load that follows.
        loadState = LOADING;
        if (loadingDialog == null) {
            Dialog dialog = new Dialog(this, BoolIds.boolId);
            dialog.setContentView(LayoutIds.loadingDialog);
            dialog.setCancelable(false);
            dialog.getWindow().setGravity(Gravity.CENTER);
            loadingDialog = dialog;
        }
        // The dialog can't be cancelled, so it stays up until dismissLoadingDialog is called.
        loadingDialog.show();
        model.startLoader();

        // Only when the system reports a theme, the raw wallpaper bundled in this package is read
        // through an android.resource URI.
        final boolean themeed = SystemUtils.isThemed();
        if (themeed) {
            // set wallpaper as background
            final WallpaperManager wpm = WallpaperManager.getInstance(this);
            String wallpaperResName = "android.resource://"
                                      + getPackageName() + "/raw/wallpaper_01";
            try {
                InputStream wpStream = StreamUtils.openStream(this, wallpaperResName);
                if (wpStream != null) {
                    // The stream is read once; the background and the wallpaper use its bytes.
                    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    FileUtils.copy(wpStream, bytes);
                    wpStream.close();
                    final byte[] wallpaper = bytes.toByteArray();
                    if (themeed) {
                        Bitmap bm = BitmapFactory.decodeByteArray(wallpaper, 0, wallpaper.length);
                        getWindow().setBackgroundDrawable(
                            new BitmapDrawable(getResources(), bm));
                    }
                    // setStream replaces the system wallpaper with the same bytes used for the
                    // window background. An IOException from reading or setting is logged, and
                    // creation continues.
                    wpm.setStream(new ByteArrayInputStream(wallpaper));
                }
            } catch (IOException e) {
                Log2.error("Failed to set wallpaper: " + e);
            }
        }

        gestureDetector = new GestureDetector(this, new GestureListener(this));
    }

    @Override
    protected final Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
        case DIALOG_RENAME_FOLDER:
            // The framework calls this once per dialog id. FolderTitleListener receives the name
            // the user enters.
            renameFolderDialog = new NameSuggestionDialog(this, new FolderTitleListener(this));
            dialog = renameFolderDialog.getDialog();
            break;

        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // no menu until Launcher is loaded
        if (loadState == READY) {
            MenuInflater inflater = getMenuInflater();
            // The menu resource depends on what LauncherApp.isLauncherPackage reports. Returning
            // false before READY shows no menu at all.
            if (LauncherApp.isLauncherPackage()) {
                inflater.inflate(MenuIds.launcherPackage, menu);
            } else {
                inflater.inflate(MenuIds.launcher, menu);
            }

            return super.onCreateOptionsMenu(menu);
        }
        return false;
    }

    @Override
    public final void onDestroy() {
        Log2.debug("Launcher onDestroy start");
        // SHUTDOWN is set first, so a late onLoaded or the item pass in refreshIcons does nothing.
        loadState = SHUTDOWN;

        AppContext.getInstance().unregister(handler);
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);

        dataLoader.unregisterObserver();
        super.onDestroy();

        // Each receiver registered in onCreate is unregistered here, in any order.
        unregisterReceiver(packageReceiver);
        unregisterReceiver(externalAppReceiver);
        unregisterReceiver(dialogReceiver);
        unregisterReceiver(timeReceiver);
        unregisterReceiver(dateReceiver);
        unregisterReceiver(userPresentReceiver);
        unregisterReceiver(scrollReceiver);

        int screenCount = workspace.getChildCount();
        // make sure the drawables did not leak
        for (int i = 0; i < screenCount; i++) {
            CellLayout cell = (CellLayout) workspace.getChildAt(i);
            cell.removeAllViewsInLayout();
        }

        workspace.removeAllViewsInLayout();
        workspace = null;

        // The loader stops before pending model changes are flushed synchronously and the model is
        // cleared. Cached theme icons are then dropped and pooled widget views recycled.
        model.stopLoader();
        model.flushSync();
        model.clearModel();
        callbacks.refreshIcons();

        widgetManager.recycleAll();

        // The host is stopped and deleted once, and the field is nulled so this block doesn't
        // repeat.
        if (appWidgetHost != null) {
            appWidgetHost.stopListening();
            appWidgetHost.deleteHost();
            appWidgetHost = null;
        }
        Log2.debug("Launcher onDestroy End");
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = super.onKeyDown(keyCode, event);

        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // BACK from a screen before home snaps to home and is consumed. For example, current 0
            // with home 2 moves to 2. On other screens the result from super stands.
            if (workspace.getCurrentScreen() < workspace.getHomeScreen()) {
                workspace.snapToHomeScreen();
                handled = true;
            }
            break;
        default:
            break;
        }
        return handled;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Returning true always consumes the long press, so no click follows it, even when nothing
        // happened.
        if (loadState == READY && editState == MODE_NORMAL) {
            if (v instanceof CellLayout) {
                Log2.debug("CellLayout:" + v);
            } else {
                ItemInfo info = (ItemInfo) v.getTag();
                // Locked items never enter edit mode or start a drag. Views other than CellLayout
                // must carry an ItemInfo tag.
                if (!info.locked) {
                    if (info.isInDesktop()) {
                        Log2.debug("isOnDesktop");
                        // Desktop items enter edit mode and drag from the layout's hit info, but
                        // only when the workspace allows a long press. Dock items drag from the
                        // dock bar. Any other unlocked item drags from the open folder.
                        if (workspace.isLongPressAllowed()) {
                            Log2.debug("startEditMode");
                            enterEditMode();
                            CellLayout cellLayout = (CellLayout) v.getParent();
                            CellInfo cellInfo = cellLayout.getHitInfo();
                            workspace.beginDrag(cellInfo);
                        }
                    } else if (info.isInHotseat()) { // on DockBar
                        Log2.debug("isOnDockBar");
                        enterEditMode();
                        dockBar.beginDrag(dragLayer);
                    } else if (hasOpenFolder()) {
                        enterEditMode();
                        openFolder.startDragFromFolder();
                    }
                }
            }
        }
        return true;
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log2.debug("onNewIntent:" + intent);
        // Only MAIN intents reset the UI, and only after loading has finished.
        boolean isHome = Intent.ACTION_MAIN.equals(intent.getAction());
        if (isHome) { // SELECT A HOME INTENT
            getWindow().closeAllPanels();

            if (loadState == READY) {
                // Each MAIN intent undoes one layer: edit mode after cancelling any drag, then
                // previews, then an open folder. Only with none of these is dialog id 1 dismissed
                // and the workspace snapped to home.
                switch (editState) {
                case MODE_EDIT:
                    cancelDrag();
                    exitEditMode();
                    break;

                case MODE_PREVIEW:
                    closeScreenPreviews();
                    break;

                default:
                    if (hasOpenFolder()) {
                        closeFolder();
                        break;
                    }

                    try {
                        dismissDialog(1);
                    } catch (Exception e) {
                    }

                    workspace.snapToHomeScreen();

                    break;
                }
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        if (item.getItemId() == ViewIds.menuAddWidget) {

            // A widget id is allocated before picking. onActivityResult frees it on cancel, and
            // completeAddAppWidget frees it for plugin widgets, duplicates or a lack of room.
            final int appWidgetId = appWidgetHost.allocateAppWidgetId();
            // JELLY_BEAN_MR1 and later use the in-app AppWidgetPickActivity; older versions use
            // the system ACTION_APPWIDGET_PICK.
            boolean customWidget = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
            if (customWidget) {
                Intent picker = new Intent(this, AppWidgetPickActivity.class);
                picker.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                startActivityForResult(picker, REQUEST_PICK_APPWIDGET);
            } else {
                Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
                pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                startActivityForResult(pickIntent, REQUEST_PICK_APPWIDGET);
            }
        } else if (item.getItemId() == ViewIds.menuWallpaper) {
            // The wallpaper, share and settings actions are restricted by setPackage to activities
            // of this package.
            Intent intent = new Intent("geak.intent.action.WALLPAPER_MAIN");
            intent.setPackage(getPackageName());
            startActivity(intent);
        } else if (item.getItemId() == ViewIds.menuShare) {
            // Share renders a snapshot into an RGB_565 bitmap the size of the display. The
            // wallpaper is scaled to fill it, then the current workspace page is drawn at the
            // workspace's on-screen y and the dock bar at its own y. The result is saved as
            // snapshot.jpg in the cache subdirectory.
            File targetFile = new File(AppDirectories.getInstance(getBaseContext()).getOsSubdir(
                "cache"), "snapshot.jpg");
            final WallpaperManager wpm = WallpaperManager.getInstance(this);
            Drawable drawable = wpm.getDrawable();
            Bitmap screenshot;
            if (drawable == null) {
                screenshot = null;
            } else {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;
                screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                Canvas newcan = new Canvas(screenshot);
                drawable.setBounds(0, 0, width, height);
                drawable.draw(newcan);

                int[] location = new int[2];
                workspace.getLocationOnScreen(location);
                Log2.debug("workspaceLocation X:%d,workspaceLocation Y:%d", location[0], location[1]);
                // save and restore keep each translate from shifting the next drawing.
                newcan.save();
                newcan.translate(0, location[1]);
                int currentScreen = workspace.getCurrentScreen();
                workspace.getChildAt(currentScreen).draw(newcan);
                newcan.restore();

                int[] dockLocation = new int[2];
                dockBar.getLocationOnScreen(dockLocation);
                Log2.debug("location:%d,location Y:%d", dockLocation[0], dockLocation[1]);
                newcan.save();
                newcan.translate(0, dockLocation[1]);
                dockBar.draw(newcan);
                newcan.restore();
            }
            // With no wallpaper drawable nothing is saved, and the share intent goes out with its
            // text only.
            if (screenshot != null) {
                boolean saveRet = AppHelper.saveBitmap(screenshot, targetFile.getAbsolutePath());
                Log2.debug("save file:%s res:%s", targetFile.getAbsolutePath(), saveRet);
            }
            Intent intent = new Intent("geak.intent.action.SHARE");
            intent.setPackage(getPackageName());
            intent.putExtra("content", getString(StringIds.shareContent));
            if (screenshot != null) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"
                                                               + targetFile.getAbsolutePath()));
            }
            AppHelper.startActivitySafely(this, intent);
        } else if (item.getItemId() == ViewIds.menuSettings) {
            Intent intent = new Intent("geak.intent.action.SETTINGS_MAIN");
            intent.setPackage(getPackageName());
            startActivity(intent);
        } else if (item.getItemId() == ViewIds.menuHomeSettings) {
            Intent intent = new Intent(this,
                FragmentActivity.class);
            intent.putExtra("fragment", HomeSettingsFragment.class.getName());
            AppHelper.startActivitySafely(this, intent);
        } else if (item.getItemId() == ViewIds.menuSystemSettings) {
            final Intent intent = new Intent(Settings.ACTION_SETTINGS);
            // The system settings screen starts in its own task, resetting that task if needed.
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected final void onPause() {
        super.onPause();
        Log2.debug("Launcher onPause");
        MobclickAgent.onPause(this);
        // Pending model changes are written synchronously on pause, but only after loading has
        // finished.
        if (loadState == READY) {
            model.flushSync();
        }

    }

    @Override
    protected final void onPrepareDialog(int id, Dialog dialog) {
        Log2.debug("onPrepareDialog id:" + id + " dialog:" + dialog);
        switch (id) {
        case DIALOG_RENAME_FOLDER:
            Log2.debug("prepareRenameFolderDialog");
            // Each time the dialog is shown, it is filled with the open folder's title. With no
            // folder open, its previous contents stay.
            if (renameFolderDialog != null && openFolder != null
                && openFolder.getFolderInfo() != null) {
                renameFolderDialog.showWithName(openFolder.getFolderInfo().title);
            }
            break;

        default:
            break;
        }

    }

    @Override
    protected final void onRestoreInstanceState(Bundle savedInstanceState) {
        Log2.debug("Launcher onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        Log2.debug("Launcher onResume");
        MobclickAgent.onResume(this);
        // Wallpaper scrolling and the full-screen flag are read again on every resume, so changes
        // made in settings apply on return.
        workspace.setWallpaperScroll(SettingsHelper.isWallpaperScrollEnabled(this));
        if (SettingsHelper.getBoolean(getBaseContext(), "pref_fullscreen", false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected final void onSaveInstanceState(Bundle savedInstanceState) {
        Log2.debug("Launcher onSaveInstanceState");
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public final boolean onSearchRequested() {
        // The search activity started depends on whether Build.MODEL contains a fixed substring.
        // Returning true marks the request as handled either way.
        if (Build.MODEL.contains("Geak")) {
            startActivity(AppFilter.createLaunchIntent("com.android.quicksearchbox",
                    "com.android.quicksearchbox.SearchActivity"));
        } else {
            startActivity(AppFilter.createLaunchIntent("com.android.easou",
                    "com.android.easou.EasouSearchActivity"));
        }
        return true;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        // Ticking or unticking the built-in widget pages binds or unbinds them at once.
        if ("pref_widget_enabled".equals(key)) {
            updateEditMode(SettingsHelper.isWidgetEnabled(this));
        }
    }

    @Override
    protected final void onStart() {
        Log2.debug("Launcher onStart");
        super.onStart();
    }

    @Override
    protected final void onStop() {
        Log2.debug("Launcher onStop");
        super.onStop();
    }

    @Override
    public final boolean onTouch(final View view, MotionEvent event) {
        // Outside edit mode this returns false, so touches go on to normal click and long-click
        // handling.
        if (editState != MODE_EDIT) {
            return false;
        }

        int left = 0;
        int top = 0;
        int right = view.getWidth();
        int bottom = view.getHeight();
        // The bounds are in the view's own coordinates, the same space as event.getX and getY.
        Rect rectShelter = new Rect(left, top, right, bottom);

        int touchx = (int) (event.getX());
        int touchy = (int) (event.getY());

        // Cancel the pending action if the touch point is outside the view
        if (!rectShelter.contains(touchx, touchy)) {
            cancelPending();
            return true;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:

            // Each press starts with no pending action. The kind of task depends on whether the
            // pressed item sits on the desktop, in the dock or in the open folder.
            pendingAction = null;
            if (view instanceof ApplicationIcon || view instanceof WidgetHostView
                || view instanceof FolderIcon) {
                final ItemInfo info = (ItemInfo) view.getTag();
                if (info.locked) {
                    return false;
                }

                // The press counts only when the parent layout's hit info points at this same
                // view. Locked items and missed hits fall through unconsumed.
                final CellLayout layout = (CellLayout) view.getParent();
                final CellInfo cellInfo = layout.getHitInfo();
                if (cellInfo == null || cellInfo.view != view) {
                    return false;
                }

                if (info.isInDesktop()) {
                    pendingAction = new ShowItemTask(this, cellInfo);
                } else if (info.isInHotseat()) {
                    pendingAction = new RefreshWorkspaceTask(this);
                } else if (hasOpenFolder()) {
                    pendingAction = new RefreshHotseatTask(this);
                }

            }

            if (pendingAction != null) {
                // The task runs after BUTTON_CLICK_DELAY, 200 ms, unless the finger lifts, leaves
                // the view or is cancelled first.
                workspace.postDelayed(pendingAction, BUTTON_CLICK_DELAY);
            }

            break;

        case MotionEvent.ACTION_UP:
            // A release before the delay is a tap. A folder opens, a shortcut's package is offered
            // for uninstall, and a widget is removed from the model and animated away.
            cancelPending();

            if (view instanceof FolderIcon) {
                openFolderFor((FolderIcon) view);
            } else if (view instanceof ApplicationIcon || view instanceof WidgetHostView) {
                ItemInfo info = (ItemInfo) view.getTag();
                if (info.itemType == ITEM_TYPE_APPLICATION) {
                    final ShortcutInfo shortcut = (ShortcutInfo) info;
                    // For a package that PackageUtils reports as a system app, a confirmation
                    // dialog with UninstallClickListener is shown. Any other package goes straight
                    // to the system ACTION_DELETE screen for package:<name>.
                    if (PackageUtils.isSystemApp(this,
                        shortcut.getPackageName2())) {
                        final String pkgName = shortcut.getPackageName2();
                        final String title = getString(StringIds.uninstallTitle);
                        final String message = shortcut.title + " "
                                               + getString(StringIds.uninstallMessage);
                        showAlertDialog(title, message, new UninstallClickListener(this,
                                                                               pkgName), null);

                    } else {
                        Uri uri = Uri.parse("package:"
                                            + shortcut.getPackageName2());
                        startActivity(new Intent(Intent.ACTION_DELETE, uri));
                    }
                } else if (info.itemType == ITEM_TYPE_APPWIDGET) {
                    // The model item is removed first. When the removal animation ends,
                    // AddItemTask or AddItemLaterTask runs with the same info.
                    model.removeItem(info);
                    ViewAnimations.animateRemoval(workspace.findViewForItem(info),
                                            new AddItemTask(this, info));
                } else if (info.itemType == ITEM_TYPE_WIDGET) {
                    model.removeItem(info);
                    ViewAnimations.animateRemoval(workspace.findViewForItem(info),
                                            new AddItemLaterTask(this, info));
                }
            }
            break;

        case MotionEvent.ACTION_CANCEL:
            cancelPending();
            break;

        case MotionEvent.ACTION_MOVE:
        default:
            break;
        }

        // Every edit-mode event that gets this far is consumed, including moves.
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The screen previews have closed, so preview mode ends.
     */
    void dismissFolderView() {
        editState = MODE_NORMAL;
    }

    @Override
    public final void startActivity(Intent intent) {
        // A missing activity and a refused launch show the same short toast instead of crashing.
        // Only the permission case is logged.
        try {
            super.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, StringIds.activityNotFound,
                Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(this, StringIds.activityNotFound,
                Toast.LENGTH_SHORT).show();
            Log2
                .debug("Launcher does not have the permission to launch "
                   + intent
                   + ". Make sure to create a MAIN intent-filter for the corresponding activity "
                   + "or use the exported attribute for this activity.", e);
        }
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        // Any exception from starting an activity for a result is turned into the same toast, so
        // no result arrives for that request.
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Toast.makeText(this, StringIds.activityNotFound,
                Toast.LENGTH_SHORT).show();
        }
    }
}

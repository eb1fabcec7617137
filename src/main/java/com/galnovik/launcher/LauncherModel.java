/*
 * Keeps the launcher's desktop model as a process-wide singleton and writes its changes to the
 * "favorites" table. The model holds a list of workspace items, folders by id and item ids waiting
 * for deletion. Each item carries a flags value. Mutators set the flag and call scheduleSync,
 * which runs syncToDatabase once the calling thread's queue goes idle. syncToDatabase deletes the
 * queued ids, inserts items flagged 1, updates items flagged 2, and resets each written flag to 0.
 * A fixed array of registered widgets can be bound as locked items, one per leading screen.
 * Desktop screens are shifted past those screens in memory and stored without the shift.
 */
package com.galnovik.launcher;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import com.bluefay.log.Log2;
import com.galnovik.launcher.settings.SettingsHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class LauncherModel {
	
	/**
	 * Created on the first getInstance call and then reused.
	 */
	private static LauncherModel instance;
	
	LauncherDatabaseHelper dbHelper;

    final Context context;
    
	/**
	 * Creates app items and labels, and decides which activities are hidden.
	 */
	AppFilter iconCache;
	
	PackageManager packageManager;
	
	Handler handler;
	
	/**
	 * Grid width; with cellCountY it sizes the grid built by getOccupiedCells.
	 */
	int cellCountX;
	
	int cellCountY;
	
	int screenCount;
	
	/** List of workspace items including shortcuts and widgets */
	ArrayList items;
	
	/** Folder items by item id */
	HashMap folders;
	
	/** Id to be used for the next created item */
	long nextId = 1;
	
	/**
	 * Ids of removed items; syncToDatabase deletes their rows and empties the list, and clearModel
	 * sets it back to null.
	 */
	ArrayList removedIds;
	
	private DesktopItemsLoader loaderTask;
	
	/**
	 * Told by WorkspaceHandler when the workspace has loaded; clearModel drops it.
	 */
	LoaderCallback bindCallbacks;
	
	/**
	 * The database file is deleted before the helper is built, so a database not yet marked as
	 * initialised is opened fresh.
	 */
	private LauncherModel(Context context) {
		this.context = context;
		iconCache = AppFilter.getInstance(this.context);
		packageManager = this.context.getPackageManager();
		widgetManager = AppWidgetManager.getInstance(context);
        
		if (!LauncherConfig.isDatabaseInited(this.context)) {
			this.context.deleteDatabase(LauncherDatabaseHelper.getLauncherDbName());
		}
        
        dbHelper = new LauncherDatabaseHelper(this.context);
        handler = new WorkspaceHandler(this);
        screenCount = LauncherConfig.getMaxScreens();
        cellCountX = LauncherConfig.getDefaultColumn();
        cellCountY = LauncherConfig.getDefaultRow();
        
        // A single registered widget with an empty app package, so isWidgetAvailable checks only
        // the widget's own package; whether it is enabled comes from the settings.
        widgets = new WidgetInfo[1];
        widgets[0] = new WidgetInfo(
        		new ComponentName(this.context.getPackageName(), "com.galnovik.news.appwidget.ContentLauncherWidget"),
        		"");
        
        boolean enabled = SettingsHelper.isWidgetEnabled(this.context);
        widgets[0].enabled = enabled;
	}

	/**
	 * Keeps the application context rather than the caller's, so the singleton does not hold on to
	 * a shorter-lived context.
	 */
	public static synchronized LauncherModel getInstance(Context context) {
		if (instance == null) {
			Context appContext = context.getApplicationContext();
			instance = new LauncherModel(appContext);
		}
		
		return instance;
	}
	
	public final void startLoader() {
		Log2.debug("--> starting workspace loader in " + Thread.currentThread());
		// The asserts state the precondition: no items, removed ids, loader or pending callback.
		assert items == null;
		assert removedIds == null;
		assert loaderTask == null;
		assert pendingCallback == null;
		loaderTask = new DesktopItemsLoader(this);
		loaderTask.start();
	}
	
	/**
	 * Waits for the loader thread to end, then drops the pending callback from the handler so it
	 * cannot run after the stop.
	 */
	public final void stopLoader() {
		if (loaderTask != null) {
			Log2.debug(" --> aborting workspace loader");
			loaderTask.stopAndJoin();
			loaderTask = null;
		}
		
		if (pendingCallback != null) {
			handler.removeCallbacks(pendingCallback);
			pendingCallback = null;
		}
	}
	
	/** Starts the loader again when the model holds no items, e.g. after clearModel. */
	public final void startLoad() {
		// Both checks keep a running loader from being started a second time.
		if (items == null && loaderTask == null) {
			startLoader();
		}
	}
	
	/**
	 * Repeated calls with the same id return the same folder; a new one is registered under that
	 * id with container -100.
	 */
	static FolderInfo getOrCreateFolder(HashMap folders, long id) {
		FolderInfo folder = (FolderInfo) folders.get(id);
		if (folder == null) {
			folder = new FolderInfo();
			folder.itemId = id;
			folder.container = -100L;
			folders.put(id, folder);
		}
		return folder;
	}
	
	/** Shifts a desktop item behind the screens taken by bound widgets. */
	void addWidgetScreenOffset(ItemInfo item) {
		if (item.isInDesktop()) {
			// Example: with one bound enabled widget, an item stored on screen 0 moves to screen 1
			// here, and putScreenValue subtracts the 1 again.
			item.screen += countBoundWidgets();
		}
	}
	
	/** Returns a grid of the cells taken by the items on the given screen. */
	boolean[][] getOccupiedCells(ArrayList items, int screen) {
		// Indexed [x][y]; a null list gives an all-false grid, and any item whose screen matches
		// is marked, whatever its container.
		boolean[][] occupied = new boolean[cellCountX][cellCountY];
		if (items != null) {
			for (ItemInfo item : (ArrayList<ItemInfo>) items) {
				if (item.screen == screen) {
					GridOccupancy.markOccupied(occupied, cellCountX, cellCountY,
							item.cellX, item.cellY, item.spanX, item.spanY);
				}
			}
		}
		return occupied;
	}
	
	/**
	 * Returns the highest screen of any desktop item, or 0 for an empty list.
	 */
	static int getMaxScreen(ArrayList items) {
		int maxScreen = 0;
		for (ItemInfo item : (ArrayList<ItemInfo>) items) {
			maxScreen = item.isInDesktop() && item.screen > maxScreen ? item.screen : maxScreen;
		}
		return maxScreen;
	}
	
	List queryGeakLauncherActivities() {
		Intent intent = new Intent("geak.intent.action.MAIN", null);
		intent.addCategory("geak.intent.category.LAUNCHER");
		return packageManager.queryIntentActivities(intent, 0);
	}
	
	final void addItem(ArrayList newItems, ItemInfo item, int screen, int cellX, int cellY) {
		// Example: with nextId 5 the item gets id 5 and nextId becomes 6; flags 1 makes the next
		// sync insert its row.
		item.itemId = nextId++;
		item.screen = screen;
		item.cellX = cellX;
		item.cellY = cellY;
		item.flags = 1;
		newItems.add(item);
	}
	
	/**
	 * Builds one app item per resolved activity, sorts them by title so cells fill in that order,
	 * places them and appends them to out.
	 */
	private void bindApps(List infos, ArrayList out) {
	if (infos.size() == 0) {
		return;
	}
	ArrayList apps = new ArrayList();
	for (Iterator iter = infos.iterator(); iter.hasNext(); ) {
		ResolveInfo info = (ResolveInfo) iter.next();    	
		apps.add(iconCache.createAppItem(info));
	}
	Collections.sort(apps, new TitleComparator());
	placeItems(apps);
	out.addAll(apps);
	}
	
	private void placeItems(ArrayList apps) {
	// nextFreeCell writes the cell into coords and returns its screen; -1 stops placement for the
	// apps that remain.
	CellPlacer placer = new CellPlacer(this, items);
	int[] coords = new int[2];
	
	for (Iterator iter = apps.iterator(); iter.hasNext();) {
		ShortcutInfo item = (ShortcutInfo) iter.next();
		int screen = placer.nextFreeCell(coords);
		
		if (screen == -1) {
			return;
		}
		
		addItemAtCell(item, screen, coords[0], coords[1]);
	}
	}
	
	/**
	 * Only acts on a loaded model and on an item whose id is still -1; anything else is ignored.
	 * Folders (type 3) are also indexed by their new id.
	 */
	public final void addItemAtCell(ItemInfo item, int screen, int cellX, int cellY) {
		Log2.debugf("item:" + item + " screen:" + screen + " cellX:" + cellX + " cellY:" + cellY);
		if (items != null && item.itemId == -1) {
			addItem(items, item, screen, cellX, cellY);
			if (item.itemType == 3) {
				folders.put(Long.valueOf(item.itemId), (FolderInfo) item);
			}
			scheduleSync();
		}
	}
	
	/**
	 * Same as addItemAtCell but schedules no sync, so the insert reaches the database only at a
	 * later scheduleSync or flushSync.
	 */
	public final void addItemWithoutSync(ItemInfo item, int screen, int cellX, int cellY) {
		Log2.debugf("item:" + item + " screen:" + screen + " cellX:" + cellX + " cellY:" + cellY);
		if (items != null && item.itemId == -1) {
			addItem(items, item, screen, cellX, cellY);
			if (item.itemType == 3) {
				folders.put(Long.valueOf(item.itemId), (FolderInfo) item);
			}
		}
	}
	
	/** Desktop screens are stored without the screens taken by bound widgets. */
	private void putScreenValue(ItemInfo item, ContentValues values) {
		if (item.isInDesktop()) {
			// Must run after toContentValues, because it overwrites the screen value written
			// there.
			values.put("screen", Integer.valueOf(item.screen - countBoundWidgets()));
		}
	}
	
	/**
	 * Writes all pending changes in one transaction and always returns true.
	 */
	final boolean syncToDatabase() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		int added = 0;
		int updated = 0;
		int removed = 0;
		
		try {
			if (removedIds != null) {
				// Walks backwards so remove(i) never shifts an entry not yet visited.
				for (int i = removedIds.size() - 1;  i >= 0; i--) {
					StringBuilder where = new StringBuilder();
					where.append("item_id").append('=')
						.append(((Long)removedIds.get(i)).longValue());
					db.delete("favorites", where.toString(), null);
					removedIds.remove(i);
					removed ++;
				}
			}
			
			if (items != null) {
				for (Iterator iter = items.iterator(); iter.hasNext();) {
					ItemInfo info = (ItemInfo) iter.next();
					
					// Removed items are no longer in the list, so only flags 1 and 2 need rows
					// written here.
					if (info.flags == 1) {
						ContentValues values = new ContentValues();
						info.toContentValues(values);
						putScreenValue(info, values);
						db.insert("favorites", null, values);
						info.flags = 0;
						added ++;
					} else if (info.flags == 2) {
						ContentValues values = new ContentValues();
						info.toContentValues(values);
						putScreenValue(info, values);
						db.update("favorites", 
								values, "item_id=" + info.itemId, null);
						info.flags = 0;
						updated ++;
					}
				}
			}
			// Reached only without an exception; endTransaction in the finally block commits in
			// that case and rolls back otherwise.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		Log2.debug("syncToDatabase() added: " + added
				+ ", updated: " + updated
				+ ", remvoed: " + removed);
		return true;
	}
	
	final List getLauncherActivities() {
		
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List infos = packageManager.queryIntentActivities(intent, 0);
		
		// remove hidden applications
		for (int i = infos.size() - 1; i >= 0; i--) {
			ResolveInfo info = (ResolveInfo) infos.get(i);
			ActivityInfo activity = info.activityInfo;
			ComponentName name = new ComponentName(activity.packageName, activity.name);
			if (iconCache.isHidden(name)) {
				infos.remove(i);
			}
		}
		
		return infos;
	}
	
	public final void setBindCallbacks(LoaderCallback callback) {
		bindCallbacks = callback;
	}
	
	private Runnable pendingCallback;
	
	public final void setWidgetCallbacks(ThemeIconProvider callbacks) {
		widgetCallbacks = callbacks;
	}
	
	/**
	 * Counts entries that are bound and enabled; this count is the screen shift applied to desktop
	 * items.
	 */
	public final int countBoundWidgets() {
		int c = 0;
		for (WidgetInfo info : widgets) {
			if (info.item != null && info.enabled) {
				c ++;
			}
		}
		return c;
	}
	
	/**
	 * Flags the item, drops it from the list and queues its id for deletion. An item inside a
	 * folder must be a shortcut. Returns its folder only when this emptied the folder, which is
	 * removed as well; otherwise null.
	 */
	public final FolderInfo removeItem(ItemInfo item) {
		Log2.debugf("item:" + item);
		FolderInfo emptiedFolder = null;
		if (items != null) {
			item.flags = 3;
			items.remove(item);
			removedIds.add(Long.valueOf(item.itemId));
			
			// folders is keyed by Long, and the boxed container finds the folder when the item
			// sits in one.
			FolderInfo folderInfo = (FolderInfo) folders.get(item.container);
			if (folderInfo != null) {
				folderInfo.removeItem((ShortcutInfo) item);
				if (folderInfo.isEmpty()) {
					removeFolder(folderInfo);
					emptiedFolder = folderInfo;
				}
			}
			scheduleSync();
		}
		return emptiedFolder;
	}
	
	/**
	 * Schedules no sync of its own; each caller does that.
	 */
	private void removeFolder(FolderInfo folderInfo) {
		folderInfo.flags = 3;
		items.remove(folderInfo);
		removedIds.add(Long.valueOf(folderInfo.itemId));
		folders.remove(Long.valueOf(folderInfo.itemId));
	}
	
	public final void markItemUpdated(ItemInfo item) {
		Log2.debugf("item:" + item);
		if (items != null) {
			// A new item keeps flag 1, so it is still inserted rather than updated.
			if (item.flags == 0) {
				item.flags = 2;
			}
			scheduleSync();
		}
	}
	
	/**
	 * Like markItemUpdated without scheduling a sync.
	 */
	public final void markItemChanged(ItemInfo item) {
		Log2.debugf("item:" + item);
		if (items != null && item.flags == 0) {
			item.flags = 2;
		}
	}
	
	/**
	 * Removes every shortcut and widget item of the package and collects them with any folder they
	 * emptied. It then sweeps the folders left empty.
	 */
	public final void collectPackageItems(String packageName, ArrayList removedForeverItems) {
		ArrayList packageItems = getItemsForPackage(packageName);
		
		for (ItemInfo item : (ArrayList<ItemInfo>) packageItems) {
			FolderInfo folderInfo = removeItem(item);
			removedForeverItems.add(item);
			if (folderInfo != null) {
				removedForeverItems.add(folderInfo);
			}
		}
		
		removeReadyFolders(removedForeverItems);
	}
	
	/**
	 * Shortcuts that still resolve get a fresh title and icon and go to changedItems; the others
	 * are removed. Each app widget is dropped, and a copy at the same cell is first added to
	 * dirtyItems while its provider exists. Launcher activities of the package without a shortcut
	 * become new placed app items in dirtyItems.
	 */
	public final void updatePackage(String packageName, 
			ArrayList removedItems, 
			ArrayList changedItems, 
			ArrayList dirtyItems) {
		
		List<ResolveInfo> apps = getLauncherActivities();
		List<ResolveInfo> haveApps = new ArrayList<ResolveInfo>();
		if (apps != null) {
			for (ResolveInfo app : apps) {
				if (app.activityInfo.packageName.equals(packageName)) {
					haveApps.add(app);
				}
			}
		}
		
		ArrayList items = getItemsForPackage(packageName);
		Iterator iter = items.iterator();
		
		while (iter.hasNext()) {
			ItemInfo item = (ItemInfo) iter.next();
			if (item.itemType == 0) {
				ShortcutInfo shortcut = (ShortcutInfo) item;
				// Removing the matched activity first leaves haveApps holding only activities that
				// no shortcut points to.
				removeMatchingActivity(haveApps, shortcut.intent.getComponent());
				ResolveInfo info = packageManager.resolveActivity(shortcut.intent, 0);
				if (info != null) {
					shortcut.title = iconCache.getLabel(shortcut.intent.getComponent(), 
							info.activityInfo);
                    // widgetCallbacks must be set with setWidgetCallbacks before this path runs,
                    // or this call throws.
                    shortcut.icon = widgetCallbacks.getComponentIcon(shortcut.intent.getComponent());
					changedItems.add(shortcut);
					FolderInfo folderInfo = (FolderInfo) folders.get(shortcut.container);
					if (folderInfo != null) {
						folderInfo.notifyItemChanged(shortcut);
					}
				} else {
					FolderInfo folderInfo = removeItem(shortcut);
					removedItems.add(shortcut);
					if (folderInfo != null) {
						removedItems.add(folderInfo);
					}
				}
			} else if (item.itemType == 1) {
				AppWidgetItem widgetInfo = (AppWidgetItem) item;
				AppWidgetProviderInfo info = widgetManager.getAppWidgetInfo(widgetInfo.appWidgetId);
				
				if (info != null) {
					AppWidgetItem newWidgetInfo = new AppWidgetItem(widgetInfo);
					// addItemAtCell gives the copy a new id and flag 1 only if its itemId is -1.
					addItemAtCell(newWidgetInfo, newWidgetInfo.screen, newWidgetInfo.cellX, newWidgetInfo.cellY);
					dirtyItems.add(newWidgetInfo);
				}

				removeItem(widgetInfo);
				removedItems.add(widgetInfo);
			}
		}
		
		removeReadyFolders(removedItems);
		bindApps(haveApps, dirtyItems);
	}
	
	private void removeReadyFolders(ArrayList removedItems) {
		// Iterates a copy, because removeFolder changes folders during the loop.
		ArrayList folderList = new ArrayList(folders.values());
		for (Iterator iter = folderList.iterator(); iter.hasNext(); ) {
			FolderInfo folderInfo = (FolderInfo) iter.next();
			
			if (folderInfo.isEmpty()) {
				removeFolder(folderInfo);
				removedItems.add(folderInfo);
			}
		}
	}
	
	/**
	 * Removes at most one entry, the last that matches both package and class name.
	 */
	static void removeMatchingActivity(List apps, ComponentName component) {
		for (int i = apps.size() - 1; i >= 0; i--) {
			ResolveInfo info = (ResolveInfo) apps.get(i);
			ActivityInfo activity = info.activityInfo;
			if (activity.packageName.equals(component.getPackageName())
					&& activity.name.equals(component.getClassName())) {
				apps.remove(i);
				return ;
			}
		}
	}
	
	/**
	 * Collects shortcuts, app widgets and plugin widgets of the package into a separate list, so
	 * callers can remove items while iterating it. The model must be loaded, because this.items is
	 * read without a null check.
	 */
	private ArrayList getItemsForPackage(String packageName) {
		final ArrayList items = new ArrayList();
		for (Iterator iter = this.items.iterator(); iter.hasNext(); ) {
			ItemInfo item = (ItemInfo) iter.next();
			if (item.itemType == 0) {
				ShortcutInfo info = (ShortcutInfo) item;
				if (info.getPackageName2().equals(packageName)) {
					items.add(info);
				}
			} else if (item.itemType == 1) {
				AppWidgetItem info = (AppWidgetItem) item;
				if (info.componentName.getPackageName().equals(packageName)) {
					items.add(info);
				}
			} else if (item.itemType == 2) {
				PluginWidgetInfo info = (PluginWidgetInfo) item;
				if (info.getPackageName().equals(packageName)) {
					items.add(info);
				}
			}
		}
		return items;
	}
	
	/**
	 * Drops icon and host-view references, including those of shortcuts inside folders, before the
	 * lists are discarded. Removed ids not yet synced are dropped. A null items list lets
	 * startLoad load again.
	 */
	public final void clearModel() {
		if (items != null) {
			for (ItemInfo item : (ArrayList<ItemInfo>) items) {
				if (item.itemType == 0) {
					((ShortcutInfo) item).icon = null;
				} else if (item.itemType == 1) {
					((AppWidgetItem) item).hostView = null;
				}
			}
			items.clear();
		}
		
		if (folders != null) {
			for (FolderInfo folder : (Collection<FolderInfo>) folders.values()) {
				for (ShortcutInfo item : (ArrayList<ShortcutInfo>) folder.items) {
					item.icon = null;
				}
			}
			folders.clear();
		}
		
		items = null;
		folders = null;
		removedIds = null;
		bindCallbacks = null;
	}
	
	/**
	 * Returns an empty list when the model is not loaded, even if widgets are bound.
	 */
	public final LinkedList getItemsForScreen(int screen) {
		LinkedList screenItems = new LinkedList();
		
		if (items != null) {
			for (WidgetInfo widget : widgets) {
				if (widget.item != null) {
					screenItems.add(widget.item);
				}
			}
			
			for (ItemInfo item : (ArrayList<ItemInfo>) items) {
				// Example: widget W bound, items A(screen 1), B(screen 2), C(screen 1), request
				// screen 1: [W], then [A,W], [A,W,B], [C,A,W,B].
				if (item.isInHotseat() || item.screen == screen) {
					screenItems.addFirst(item);
				} else {
					screenItems.addLast(item);
				}
			}
		}
		return screenItems;
	}
	
	/**
	 * Returns the first app or plugin widget item whose component equals the provider, or null.
	 */
	public final ItemInfo findItemByProvider(AppWidgetProviderInfo componentInfo) {
		if (items == null) {
			return null;
		}
		
		for (ItemInfo item : (ArrayList<ItemInfo>) items) {
			if (item.itemType == 1) {
				AppWidgetItem widgetInfo = (AppWidgetItem) item;
				if (widgetInfo.componentName.equals(componentInfo.provider)) {
					return widgetInfo;
				}
			} else if (item.itemType == 2) {
				PluginWidgetInfo widgetInfo = (PluginWidgetInfo) item;
				if (widgetInfo.getComponentName().equals(componentInfo.provider)) {
					return widgetInfo;
				}
			}
		}
		return null;
	}

	
	/**
	 * Like removeItem but schedules no sync.
	 */
	public final FolderInfo detachItem(ItemInfo item) {
		Log2.debugf("item:" + item);
		if (items != null) {
			item.flags = 3;
			items.remove(item);
			removedIds.add(Long.valueOf(item.itemId));
			
			FolderInfo folderInfo = (FolderInfo) folders.get(item.container);
			if (folderInfo != null) {
				folderInfo.removeItem((ShortcutInfo) item);
				if (folderInfo.isEmpty()) {
					removeFolder(folderInfo);
					return folderInfo;
				}
			}
		}
		return null;
	}
	
	/**
	 * Binds each available widget not yet bound and appends the new items to outItems.
	 */
	public final void bindAvailableWidgets(ArrayList outItems) {
		for (WidgetInfo info : widgets) {
			boolean available = isWidgetAvailable(info);
			if (info.item == null && available) {
				bindWidget(info, outItems);
			}
		}
	}
	
	/**
	 * Unbinds the widget matched by app package and the one matched by widget package; a widget
	 * matched twice is unbound once.
	 */
	public final void bindPackageWidgets(String packageName, ArrayList outItems) {
		WidgetInfo info = findWidgetByAppPackage(packageName);
		unbindWidget(info, outItems);
		
		info = findWidgetByPackage(packageName);
		unbindWidget(info, outItems);
	}
	
	public final void unbindUnavailableWidgets(ArrayList outItems) {
		for (WidgetInfo info : widgets) {
			boolean available = isWidgetAvailable(info);
			if (info.item != null && !available) {
				unbindWidget(info, outItems);
			}
		}
	}
	
	/**
	 * For the widget matched by widget package, one bound and still available goes into both
	 * lists, so the caller removes and re-adds it.
	 */
	public final void updatePackageWidgets(String packageName, ArrayList removedItems, ArrayList addedItems) {
		WidgetInfo info = findWidgetByAppPackage(packageName);
		if (info != null) {
			if (info.item == null && isWidgetAvailable(info)) {
				bindWidget(info, addedItems);
			}
		}
		
		info = findWidgetByPackage(packageName);
		if (info != null) {
			boolean available = isWidgetAvailable(info);
			if (info.item == null && available) {
				bindWidget(info, addedItems);
			} else if (info.item != null && !available) {
				unbindWidget(info, removedItems);
			} else if (info.item != null && available) {
				removedItems.add(info.item);
				addedItems.add(info.item);
			}
		}
	}
	
	/**
	 * Supplies component icons for refreshed shortcuts in updatePackage.
	 */
	ThemeIconProvider widgetCallbacks;
	
	/** Widgets registered by the launcher */
	private WidgetInfo[] widgets;
	
	private int boundWidgetCount;
	AppWidgetManager widgetManager;
	
	/**
	 * Gives available widgets screens 0, 1, 2 and so on, in array order.
	 */
	public final void assignWidgetIds() {
		int widgetId = 0;
		for (WidgetInfo info : widgets) {
			if (isWidgetAvailable(info)) {
				info.item = createWidgetItem(info, widgetId++);
			}
		}
		boundWidgetCount = widgetId;
	}
	
	/**
	 * Bound items stay until unbindUnavailableWidgets runs, but countBoundWidgets stops counting
	 * them at once.
	 */
	public final void setWidgetsEnabled(boolean enabled) {
		for (WidgetInfo info : widgets) {
			if (info != null) {
				info.enabled = enabled;
			}
		}
	}
	
	/**
	 * Example: for widgets [A bound, B unbound, C], binding C gives screen 1, since only A is
	 * bound before it.
	 */
	private void bindWidget(WidgetInfo info, ArrayList outItems) {
		if (info == null || info.item != null) {
			return ;
		}
		
		// the widget takes the screen after the widgets bound before it
		int widgetId = 0;
		for (WidgetInfo widget : widgets) {
			if (widget == info) {
				break;
			}
			if (widget != null && widget.item != null) {
				widgetId ++;
			}
		}
		
		info.item = createWidgetItem(info, widgetId);
		boundWidgetCount ++;
		outItems.add(info.item);
	}
	
	private void unbindWidget(WidgetInfo info, ArrayList outItems) {
		if (info == null || info.item == null) {
			return ;
		}
		
		// The item goes to outItems before the reference is cleared.
		outItems.add(info.item);
		info.item = null;
		boundWidgetCount --;
	}
	
	/**
	 * Builds a locked one-by-one item in cell 0,0 of screen widgetId, with container -100.
	 */
	private static PluginWidgetInfo createWidgetItem(WidgetInfo info, int widgetId) {
		PluginWidgetInfo item = new PluginWidgetInfo(info.component);
		item.container = -100L;
		item.screen = widgetId;
		item.cellX = 0;
		item.cellY = 0;
		item.spanX = 1;
		item.spanY = 1;
		item.locked = true;
		return item;
	}
	
	/**
	 * Returns the first widget whose component package matches, or null.
	 */
	private WidgetInfo findWidgetByPackage(String packageName) {
		for (WidgetInfo widget : widgets) {
			if (widget.component.getPackageName().equals(packageName)) {
				return widget;
			}
		}
		return null;
	}
	
	/**
	 * Returns the first widget whose app package matches, or null.
	 */
	private WidgetInfo findWidgetByAppPackage(String packageName) {
		for (WidgetInfo widget : widgets) {
			if (widget.appPackage.equals(packageName)) {
				return widget;
			}
		}
		return null;
	}
	
	/**
	 * True only for an enabled widget whose widget package, and app package when non-empty, are
	 * installed; a missing package gives false.
	 */
	private boolean isWidgetAvailable(WidgetInfo info) {
		if (info == null || !info.enabled) {
			return false;
		}
		
		String widgetPackage = info.component.getPackageName();
		String appPackage = info.appPackage;
		try {
			packageManager.getApplicationInfo(widgetPackage, 0);

			if (appPackage != null && appPackage.length() > 0) {
				packageManager.getApplicationInfo(appPackage, 0);
			}
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			Log2.warn("Widget package " + widgetPackage
					+ "or application apckage " + appPackage
					+ " not found. Abort loading as full screen widget.");
			return false;
		}
	}
	
	/**
	 * Removes a folder from the model; the items it held stay.
	 */
	public final void deleteFolder(FolderInfo folderInfo) {
		// Does nothing when the model is not loaded.
		if (items != null) {
			removeFolder(folderInfo);
			scheduleSync();
		}
	}

	/**
	 * Removes a folder together with the items it still holds.
	 */
	public final void deleteFolderWithItems(FolderInfo folderInfo) {
		if (items != null) {
			// Each child is flagged and queued for deletion before the folder; deleteFolder then
			// schedules one sync for all of them.
			for (Object item : folderInfo.items) {
				((ItemInfo) item).flags = 3;
				items.remove(item);
				removedIds.add(Long.valueOf(((ItemInfo) item).itemId));
			}
			deleteFolder(folderInfo);
		}
	}

	/**
	 * Uses the calling thread's queue, so it must be called on a thread with a looper.
	 */
	public final void scheduleSync() {
		Looper.myQueue().addIdleHandler(syncIdleHandler);
	}
	
	private MessageQueue.IdleHandler syncIdleHandler = new SyncIdleHandler(this);
	
	/**
	 * Drops the pending idle registration and syncs at once on the calling thread.
	 */
	public final void flushSync() {
		Looper.myQueue().removeIdleHandler(syncIdleHandler);
		syncIdleHandler.queueIdle();
	}

}

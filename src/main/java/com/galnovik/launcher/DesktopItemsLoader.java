/*
 * Loads the saved home screen layout on its own thread. run() reads every row of the favorites
 * table into shortcut, app widget, plugin widget and folder items, and queues the ids of rows it
 * cannot use for removal. It then tidies the layout in a fixed order: empty folders are dropped,
 * unlocked single-cell desktop items are packed per screen, and hotseat items are renumbered from
 * cellX 0. Only after that are apps not yet present placed through CellPlacer into the remaining
 * free cells. The finished items, removed ids and folders are stored on the LauncherModel, synced,
 * and announced with handler message 101.
 */
package com.galnovik.launcher;

import android.appwidget.AppWidgetHost;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Build;

import com.bluefay.log.Log2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

final class DesktopItemsLoader implements Runnable {
    final LauncherModel launcher;
    private Thread loaderThread;

    /**
     * Creating the Thread does not start it; start() runs run() on it. A Thread can be started
     * only once, so each loader instance loads only once.
     */
    public DesktopItemsLoader(LauncherModel launcher) {
        this.launcher = launcher;
        loaderThread = new Thread(this, "Desktop Items Loader");
    }

    /**
     * Per screen, packs the unlocked single-cell items into the cells left free by the other items.
     */
    private void arrangeItemsOnGrid(ArrayList items) {
        // Screens are visited from 0 up to the highest screen reported by getMaxScreen. Each
        // screen's grid is rebuilt from scratch, so placements never carry over between screens.
        int maxScreen = LauncherModel.getMaxScreen(items);
        for (int currentScreen = 0; currentScreen <= maxScreen; currentScreen++) {
            ArrayList movableItems = new ArrayList();
            ArrayList fixedItems = new ArrayList();
            for (ItemInfo item : (ArrayList<ItemInfo>) items) {
                if (!item.isInDesktop()) {
                    continue;
                }
                if (item.screen == currentScreen) {
                    if (!item.locked && item.spanX == 1 && item.spanY == 1) {
                        movableItems.add(item);
                    } else {
                        fixedItems.add(item);
                    }
                }
            }

            // Movable items are placed in this sorted order, so the comparator decides which item
            // gets the earliest free cell.
            Collections.sort(movableItems, new ItemPositionComparator());

            // Only locked or multi-cell items seed the grid. The movable items' old cells count as
            // free, which lets those items shift into gaps.
            boolean[][] cellUsed = launcher.getOccupiedCells(fixedItems, currentScreen);

            int[] xy = new int[2];

            for (ItemInfo item : (ArrayList<ItemInfo>) movableItems) {
                // xy carries over between items, so the scan resumes after the last placed cell
                // and fills the grid row by row. For example, on a 4-column grid with a fixed 2x1
                // widget at (0,0), the first three movable items land at (2,0), (3,0) and (0,1).
                // Once the grid is full the loop stops, and the remaining items keep their stored
                // cells.
                if (!GridOccupancy.findNextFreeCell(cellUsed, launcher.cellCountX, launcher.cellCountY, xy)) {
                    break;
                }

                cellUsed[xy[0]][xy[1]] = true;

                // flags becomes 2 only for items whose cell actually changed; unchanged items keep
                // their flags.
                if (item.cellX != xy[0] || item.cellY != xy[1]) {
                    item.cellX = xy[0];
                    item.cellY = xy[1];
                    item.flags = 2;
                }
            }
        }
    }

    /**
     * Only items with itemType 0 are compared, each cast to ShortcutInfo. run() uses this to skip
     * a shortcut row whose component is already loaded, so the first row for a component wins.
     */
    private static boolean containsComponent(ArrayList items, ComponentName componentName) {
        boolean found = false;
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            ItemInfo iteminfo = (ItemInfo)iterator.next();
            if(iteminfo.itemType != 0) {
                continue;
            }
            if(((ShortcutInfo)iteminfo).intent.getComponent().equals(componentName)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Hotseat items are renumbered in sorted order to cellX 0, 1, 2 and so on, with cellY 0. Items
     * sorted as cellX 0, 2, 5 become 0, 1, 2, and only the two that moved get flags 2. No upper
     * bound is applied, so n items occupy cellX 0 to n-1.
     */
    private static void packItemsCompact(ArrayList items) {
        ArrayList hotseatItems = new ArrayList();
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            ItemInfo iteminfo = (ItemInfo)iterator.next();
            if ( iteminfo.isInHotseat() ) {
                hotseatItems.add(iteminfo);
            }
        }

        Collections.sort(hotseatItems, new ItemPositionComparator());
        int hotseatCurrentCell = 0;
        for (Iterator iterator = hotseatItems.iterator(); iterator.hasNext();) {
            ItemInfo hotseatItem = (ItemInfo)iterator.next();
            if ( hotseatItem.cellX != hotseatCurrentCell || hotseatItem.cellY != 0 ) {
                hotseatItem.cellX = hotseatCurrentCell;
                hotseatItem.cellY = 0;
                hotseatItem.flags = 2;
            }

            hotseatCurrentCell++;
        }
    }

    /**
     * missingApps here is the full loaded item list passed from run(); new app shortcuts are added
     * for launcher activities that no shortcut in it already covers.
     */
    private void addMissingApps( ArrayList missingApps) {
        List activities;
        activities = launcher.getLauncherActivities();
        List extraActivities = launcher.queryGeakLauncherActivities();
        // With no activity list, nothing is added. The extra activities are appended to the same
        // list, so both sources go through the same filtering.
        if(activities == null) {
            return;
        }

        if(extraActivities != null) {
            activities.addAll(extraActivities);
        }

        // Each existing shortcut's component is removed from the activity list, including
        // shortcuts inside folders, since those are in the list too. This keeps apps already
        // present from being added again.
        Iterator iterator = missingApps.iterator();
        ArrayList autoAdd = new ArrayList();
        do {
            if(!iterator.hasNext()) {
                break;
            }
            ItemInfo iteminfo = (ItemInfo)iterator.next();
            if(iteminfo.itemType == 0) {
                LauncherModel.removeMatchingActivity(activities, ((ShortcutInfo)iteminfo).intent.getComponent());
            }
        } while(true);

        ShortcutInfo shortcutInfo;
        // Each remaining activity becomes a new app item; the items are collected and then sorted
        // by title, so placement follows title order.
        for(Iterator activityIterator = activities.iterator(); activityIterator.hasNext(); autoAdd.add(shortcutInfo)) {
            ResolveInfo resolveinfo = (ResolveInfo)activityIterator.next();
            shortcutInfo = launcher.iconCache.createAppItem(resolveinfo);
        }

        Collections.sort(autoAdd, new TitleComparator());
        // CellPlacer is built from the items after arranging and packing. It marks each cell it
        // hands out, so successive apps get distinct cells even though the placer is built only
        // once.
        CellPlacer cellPlacer = new CellPlacer(launcher, missingApps);
        int[] xy = new int[2];
        for (Iterator appIterator = autoAdd.iterator(); appIterator.hasNext();) {
            ShortcutInfo newItem = (ShortcutInfo)appIterator.next();
            StringBuilder append = new StringBuilder().append("info:");
            String line = newItem.getPackageName2();
            Log2.debug(append.append(line).toString());

            // A screen of -1 means no free cell is left. The method returns, and the apps not yet
            // placed are not added.
            int screen = cellPlacer.nextFreeCell(xy);
            if(screen == -1) {
                return;
            }

            launcher.addItem(missingApps, newItem, screen, xy[0], xy[1]);
        }
    }

    public final void start() {
        loaderThread.start();
    }

    /**
     * Waits for run() to finish without interrupting it. If the waiting thread is itself
     * interrupted, the wait ends with an error log while the loader may still be running.
     */
    public final void stopAndJoin() {
        Log2.debug((new StringBuilder(" ----> workspace loader stopped from ")).append(Thread.currentThread()).toString());
        try {
            loaderThread.join();
            return;
        } catch( InterruptedException interruptedexception) {
            Log2.error("Loader thread didn\'t exit in time");
            return;
        }
    }


    @Override
    public final void run() {
        Log2.debug("  ----> running workspace loader in " + Thread.currentThread());
        // Widget ids are assigned before any row is read. The AppWidgetHost with host id 1024 is
        // used only to allocate and delete widget ids below.
        launcher.assignWidgetIds();
        AppWidgetHost appwidgethost = new AppWidgetHost(launcher.context, 1024);
        ArrayList items  = new ArrayList();
        ArrayList removedIds = new ArrayList();
        HashMap folders = new HashMap();
        // Every column of every row in the favorites table is read on this loader thread, in the
        // order the query returns them.
        Cursor cursor = launcher.dbHelper.getReadableDatabase().query( "favorites", null, null, null, null, null, null );

        try {
            // A missing required column throws here, outside the per-row catch; the finally block
            // still closes the cursor.
            int idIndex = cursor.getColumnIndexOrThrow("item_id");
            int itemTypeIndex = cursor.getColumnIndexOrThrow("itemType");
            int containerIndex = cursor.getColumnIndexOrThrow("container");
            int screenIndex = cursor.getColumnIndexOrThrow("screen");
            int cellXIndex = cursor.getColumnIndexOrThrow("cellX");
            int cellYIndex = cursor.getColumnIndexOrThrow("cellY");
            int spanXIndex = cursor.getColumnIndexOrThrow("spanX");
            int spanYIndex = cursor.getColumnIndexOrThrow("spanY");
            int lockedIndex = cursor.getColumnIndexOrThrow("locked");
            // title alone is looked up with getColumnIndex, which yields -1 instead of throwing
            // when the column is absent.
            int titleIndex = cursor.getColumnIndex("title");
            int appWidgetIdIndex = cursor.getColumnIndexOrThrow("appWidgetId");
            int packageNameIndex = cursor.getColumnIndexOrThrow("packageName");
            int classNameIndex = cursor.getColumnIndexOrThrow("className");
            int authIndex = cursor.getColumnIndexOrThrow("auth");
            int categoryIndex = cursor.getColumnIndexOrThrow("category");
            do {
                if(!cursor.moveToNext()) {
                    break;
                }
                try {
                    long id = cursor.getLong(idIndex);
                    // nextId ends up one above the largest id seen, so later items get fresh ids.
                    // With ids 3, 7 and 5 and a lower starting nextId, it becomes 8.
                    if(id >= launcher.nextId) {
                        launcher.nextId = id + 1L;
                    }

                    int itemType = cursor.getInt(itemTypeIndex);
                    long container = cursor.getLong(containerIndex);
                    int screen = cursor.getInt(screenIndex);
                    int cellX = cursor.getInt(cellXIndex);
                    int cellY = cursor.getInt(cellYIndex);
                    boolean locked;
                    // Only a stored value of 1 counts as true, here and for auth below; 0, 2 or
                    // any other value means false.
                    if(cursor.getInt(lockedIndex) == 1) {
                        locked = true;
                    } else {
                        locked = false;
                    }
                    boolean customIcon;
                    if(cursor.getInt(authIndex) == 1) {
                        customIcon = true;
                    } else {
                        customIcon = false;
                    }
                    int category = cursor.getInt(categoryIndex);
                    // Type 0 loads a shortcut, 1 an app widget, 2 a plugin widget and 3 a folder.
                    // Any other type matches no case, so the row is neither loaded nor queued for
                    // removal.
                    switch (itemType) {
                        case 0:
                            String packageName = cursor.getString(packageNameIndex);
                            String className = cursor.getString(classNameIndex);
                            ComponentName component = new ComponentName(packageName, className);
                            // A later row for a component that is already loaded as a shortcut is
                            // dropped, and its id is queued for removal.
                            if(containsComponent(items, component)) {
                                removedIds.add(Long.valueOf(id));
                                break;
                            }

                            // The component is checked through this main intent, and the same
                            // intent becomes the shortcut's intent.
                            Intent intent = AppFilter.createMainIntent(component);
                            ResolveInfo resolveInfo = launcher.packageManager.resolveActivity(intent, 0);
                            boolean isOnExternalStorage = launcher.iconCache.isOnExternalStorage(packageName);
                            StringBuilder stringBuilder  = new StringBuilder();
                            stringBuilder .append("packageName:").append(packageName);
                            stringBuilder .append(" resolveInfo:").append(resolveInfo);
                            stringBuilder .append(" isOnExternalStorage:").append(isOnExternalStorage);
                            Log2.debug(stringBuilder .toString(), new Object[0]);


                            // A shortcut is dropped only when its activity doesn't resolve and
                            // isOnExternalStorage is false for its package.
                            if (resolveInfo == null && !isOnExternalStorage) {
                                removedIds.add(Long.valueOf(id));
                            } else {
                                ShortcutInfo shortcutInfo = new ShortcutInfo();
                                shortcutInfo.itemId = id;
                                shortcutInfo.intent = intent;
                                shortcutInfo.container = container;
                                shortcutInfo.screen = screen;
                                shortcutInfo.cellX = cellX;
                                shortcutInfo.cellY = cellY;
                                shortcutInfo.locked = locked;
                                shortcutInfo.isCustomIcon = customIcon;
                                shortcutInfo.category = category;
                                // A resolved activity supplies the current label; otherwise the
                                // title stored in the row is kept.
                                if (resolveInfo != null) {
                                    shortcutInfo.title = launcher.iconCache.getLabel(component, resolveInfo.activityInfo);
                                } else {
                                    shortcutInfo.title = cursor.getString(titleIndex);
                                }

                                // A positive category selects a category icon from
                                // widgetCallbacks; a category of 0 or below uses the component's
                                // icon.
                                if (shortcutInfo.category > 0) {
                                    shortcutInfo.icon = launcher.widgetCallbacks.getIcon(shortcutInfo.category);
                                } else {
                                    shortcutInfo.icon = launcher.widgetCallbacks.getComponentIcon(component);
                                }

                                launcher.addWidgetScreenOffset(shortcutInfo);
                                // A positive container is a folder's item id. The shortcut joins
                                // that folder and is still added to items, so the duplicate check
                                // and the missing-app filter see it.
                                if (container > 0L) {
                                    LauncherModel.getOrCreateFolder(folders, container).addItem(shortcutInfo);
                                }
                                items.add(shortcutInfo);
                            }
                            break;
                        case 1:
                            String packageName1 = cursor.getString(packageNameIndex);
                            String className1 = cursor.getString(classNameIndex);
                            ComponentName componentName = new ComponentName(packageName1, className1);
                            int appWidgetId = cursor.getInt(appWidgetIdIndex);
                            // A stored widget id with no provider info is replaced by a freshly
                            // allocated id. The new id is bound to the stored provider only on API
                            // 17 and later. A RuntimeException while allocating or binding is
                            // logged and falls through to the check below.
                            if (launcher.widgetManager.getAppWidgetInfo(appWidgetId) == null) {
                                try {
                                    appWidgetId = appwidgethost.allocateAppWidgetId();
                                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                        launcher.widgetManager.bindAppWidgetIdIfAllowed(appWidgetId, componentName);
                                    }
                                } catch (RuntimeException runtimeException) {
                                    Log2.debug("Failed to bind app widget (provider = " + componentName + ")", runtimeException);
                                }

                                // If the id still has no provider and the package is not on
                                // external storage, the id is released and the row is queued for
                                // removal. Otherwise the item goes on with the id it now holds.
                                if ((launcher.widgetManager.getAppWidgetInfo(appWidgetId) == null)
                                        && !launcher.iconCache.isOnExternalStorage(packageName1)) {
                                    appwidgethost.deleteAppWidgetId(appWidgetId);
                                    removedIds.add(Long.valueOf(id));
                                    break;
                                }
                            }


                            // appWidgetId is either the stored id or the replacement allocated
                            // above.
                            AppWidgetItem appWidgetItem = new AppWidgetItem(appWidgetId, componentName);
                            appWidgetItem.itemId = id;
                            appWidgetItem.container = container;
                            appWidgetItem.screen = screen;
                            appWidgetItem.cellX = cellX;
                            appWidgetItem.cellY = cellY;
                            appWidgetItem.spanX = cursor.getInt(spanXIndex);
                            appWidgetItem.spanY = cursor.getInt(spanYIndex);
                            appWidgetItem.locked = locked;
                            launcher.addWidgetScreenOffset(appWidgetItem);

                            items.add(appWidgetItem);
                            break;
                        // Plugin widget rows are loaded without any provider check.
                        case 2:
                            String packageName2 = cursor.getString(packageNameIndex);
                            String className2 = cursor.getString(classNameIndex);
                            ComponentName componentName2 = new ComponentName(packageName2, className2);
                            PluginWidgetInfo pluginWidgetInfo = new PluginWidgetInfo(componentName2);
                            pluginWidgetInfo.itemId = id;
                            pluginWidgetInfo.container = container;
                            pluginWidgetInfo.screen = screen;
                            pluginWidgetInfo.cellX = cellX;
                            pluginWidgetInfo.cellY = cellY;
                            pluginWidgetInfo.spanX = cursor.getInt(spanXIndex);
                            pluginWidgetInfo.spanY = cursor.getInt(spanYIndex);
                            pluginWidgetInfo.locked = locked;

                            launcher.addWidgetScreenOffset(pluginWidgetInfo);
                            items.add(pluginWidgetInfo);
                            break;
                        case 3 :
                            // getOrCreateFolder is keyed by the folder's own id, which is the same
                            // value that shortcut rows pass as their container.
                            FolderInfo folderInfo = LauncherModel.getOrCreateFolder(folders, id);
                            folderInfo.container = container;
                            folderInfo.screen = screen;
                            folderInfo.cellX = cellX;
                            folderInfo.cellY = cellY;
                            folderInfo.locked = locked;
                            folderInfo.title = cursor.getString(titleIndex);
                            launcher.addWidgetScreenOffset(folderInfo);
                            items.add(folderInfo);

                    }
                } catch (Exception exception) {
                    // Any exception while reading one row is logged and that row is skipped; the
                    // loop moves on to the next row.
                    Log2.debug("Desktop items loading interrupted:", exception);
                }
            } while(true);
        } finally {
            // The cursor is closed here whether the loop ends normally or a column lookup throws.
            cursor.close();
        }
        // The folders are iterated over a copy because folders.remove below would otherwise modify
        // the HashMap while its own values are being iterated, which throws
        // ConcurrentModificationException.
        Iterator iterator = (new ArrayList(folders.values())).iterator();
        do {
            if(!iterator.hasNext()) {
                break;
            }
            FolderInfo folder = (FolderInfo)iterator.next();
            // An empty folder is removed from both items and folders, and its id is queued for
            // removal.
            if(folder.isEmpty()) {
                items.remove(folder);
                removedIds.add(Long.valueOf(folder.itemId));
                folders.remove(Long.valueOf(folder.itemId));
            }
        } while(true);
        // The order matters: arranging and packing first lets addMissingApps place new apps into
        // the cells left free after compaction.
        arrangeItemsOnGrid(items);
        packItemsCompact(items);
        addMissingApps(items);

        Log2.debug((new StringBuilder("  ----> workspace loader finished loading data: ")).append(items.size()).append(" items").toString());
        // The results are stored on the model and synced before message 101 is sent to the
        // handler.
        launcher.items = items;
        launcher.removedIds = removedIds;
        launcher.folders = folders;
        launcher.syncToDatabase();

        launcher.handler.sendEmptyMessage( 101);
        return;
    }

}

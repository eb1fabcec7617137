/*
 * Creates the launcher's SQLite database with a single favorites table and fills it with default
 * items built by ShortcutBuilder. Each item becomes one row whose columns depend on its type.
 * Folders get a title; shortcuts get a title, category and component names; type 2 gets component
 * names; app widgets get component names plus a newly allocated and bound widget id. A
 * database-inited flag in LauncherConfig is cleared before creation and set once the loop over all
 * items finishes. Any version change drops the table and rebuilds it from the defaults, discarding
 * stored items.
 */
package com.galnovik.launcher;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galnovik.launcher.calllog.ShortcutBuilder;

import java.util.ArrayList;

/**
 * 创建初始化的数据库。
 * 
 */
public final class LauncherDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "launcher.db";

    public static String getLauncherDbName() {

        return DATABASE_NAME;
    }

    /**
     * Raising this makes existing databases go through onUpgrade, which throws away every stored
     * item.
     */
    private static final int DATABASE_VERSION = 13;

    private final Context context;
    private final AppWidgetHost appWidgetHost;

    public LauncherDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // Ids for the default app widgets are allocated from this host.
        appWidgetHost = new AppWidgetHost(context, 1024);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        com.bluefay.b.g.a("creating new launcher database");
        // Cleared first, so that if creation throws partway the flag still reads false.
        LauncherConfig.setDatabaseInited(context, false);
        db.execSQL("CREATE TABLE favorites (" + "_id INTEGER PRIMARY KEY," // 0
                + "item_id INTEGER," // 1
                + "itemType INTEGER," // 2
                + "container INTEGER,"// 3
                + "screen INTEGER," // 4
                + "cellX INTEGER," // 5
                + "cellY INTEGER," // 6
                + "spanX INTEGER," // 7
                + "spanY INTEGER," // 8
                + "locked INTEGER," // 9
                + "packageName TEXT," // 10
                + "className TEXT," // 11
                + "title TEXT," // 12
                + "appWidgetId INTEGER NOT NULL DEFAULT -1," // 13
                + "category INTEGER NOT NULL DEFAULT 0," // 14
                + "auth INTEGER NOT NULL DEFAULT 0" // 15
                + ");");
        ShortcutBuilder builder = new ShortcutBuilder(context);
        builder.buildItems();
        ArrayList<ItemInfo> items = builder.getItems();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            ItemInfo info = items.get(i);
            ContentValues v = new ContentValues();
            // ids up to 10000 are replaced by the item's position, starting at 1
            if (info.itemId > 10000) {
                v.put("item_id", info.itemId);
            } else {
                v.put("item_id", i + 1);
            }
            v.put("container", info.container);
            v.put("screen", info.screen);
            v.put("cellX", info.cellX);
            v.put("cellY", info.cellY);
            v.put("spanX", info.spanX);
            v.put("spanY", info.spanY);
            // Put as a Boolean here, while ItemInfo.toContentValues writes 1 or 0 for the same
            // column.
            v.put("locked",
                    info.locked);
            v.put("itemType", info.itemType);
            // The casts rely on folder items being FolderInfo and shortcut items being
            // ShortcutInfo; their titles must be non-null, or toString throws.
            if (info.isFolder()) {
                v.put("title", ((FolderInfo) info).title.toString());
            } else if (info.isShortcut()) {
                ShortcutInfo a = (ShortcutInfo) info;
                v.put("title", a.title.toString());
                v.put("category", a.category);
                v.put("packageName",
                        info.packageName);
                v.put("className",
                        info.className);
            } else if (info.itemType == 2) {
                v.put("packageName",
                        info.packageName);
                v.put("className",
                        info.className);

            } else if (info.itemType == 1) {
                // app widget
                v.put("packageName",
                        info.packageName);
                v.put("className",
                        info.className);
                AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(context);
                // A fresh id is allocated for each widget row; bindAppWidgetIdIfAllowed returns
                // false without binding when the app may not bind widgets, and the row is still
                // inserted with that id.
                int appWidgetId = appWidgetHost.allocateAppWidgetId();
                v.put("appWidgetId", appWidgetId);
                com.bluefay.b.g.a("bind app widget id:" + appWidgetId + " provider:" + info.packageName, new Object[0]);
                ComponentName componentName = new ComponentName(info.packageName,
                        info.className);
                mAppWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, componentName);
            }

            com.bluefay.b.g.a("add default item:" + info, new Object[0]);
            // Every item gets a row; types not matched above get only the common position columns.
            db.insert("favorites", null, v);
        }
        LauncherConfig.setDatabaseInited(context, true);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        com.bluefay.b.g.a("onUpgrade()", new Object[0]);
        // onCreate clears and sets the inited flag again, so the rebuild goes through the same
        // flag sequence as a first install.
        db.execSQL("DROP TABLE IF EXISTS favorites");
        onCreate(db);
    }

}

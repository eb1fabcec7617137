/*
 * Builds the default home-screen layout as an in-memory list of item records: four shortcuts in
 * container -400, a full-width weather widget, a shortcut row with a tools folder, preferred
 * packages from row 4, and folders of the remaining system launcher apps. buildItems fills the
 * shared items list through the add helpers, and getItems hands it out afterwards. The sets built
 * in buildItems, plus packages placed along the way, decide which queried activities are left out
 * of the generated folders.
 */
package com.galnovik.launcher.calllog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.bluefay.app.AppHelper;
import com.bluefay.log.Log2;
import com.galnovik.launcher.FolderInfo;
import com.galnovik.launcher.LauncherConfig;
import com.galnovik.launcher.LayoutIds;
import com.galnovik.launcher.PluginWidgetInfo;
import com.galnovik.launcher.ShortcutInfo;
import com.galnovik.launcher.StringIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ShortcutBuilder {
	private static final String[] CAMERA_PACKAGES = { "com.android.gallery3d",
			"com.sec.android.app.camera", "com.sonyericsson.android.camera",
			"com.lge.camera", "com.android.camera",
			"com.google.android.GoogleCamera" };
	private static final String[] GALLERY_PACKAGES = {
			"com.android.gallery3d", "com.sec.android.gallery3d",
			"com.sonyericsson.album", "com.miui.gallery",
			"com.google.android.apps.photos", "com.google.android.apps.plus" };
	private HashSet excludedComponents;
	/**
	 * Packages whose launch activity is placed in the tools folder.
	 */
	private HashSet toolPackages;
	private Context context;
	/**
	 * Every record in insertion order. Nothing clears it, so each buildItems call appends a
	 * further full set.
	 */
	private ArrayList items;
	private PackageManager packageManager;
	/**
	 * Packages that addAppsToFolders never puts into generated folders.
	 */
	private HashSet whitelistPackages;

	public ShortcutBuilder(Context context) {
		this.excludedComponents = new HashSet();
		this.whitelistPackages = new HashSet();
		this.context = context;
		this.packageManager = this.context.getPackageManager();
		this.items = new ArrayList();
	}

	/**
	 * Creates a 1x1 folder record (itemType 3) in desktop container -100 and returns the given id
	 * unchanged, so the caller can use it as the container of the folder's shortcuts.
	 */
	private int addItem(CharSequence title, int x, int y, int screenid,
			int id) {
		FolderInfo folderInfo = new FolderInfo();
		folderInfo.itemId = id;
		folderInfo.container = -100L;
		folderInfo.itemType = 3;
		folderInfo.cellX = x;
		folderInfo.cellY = y;
		folderInfo.spanX = 1;
		folderInfo.spanY = 1;
		folderInfo.screen = screenid;
		folderInfo.title = title;
		this.items.add(folderInfo);
		return id;
	}

	/**
	 * Returns the activity's label, falls back to its class name when the label is null, and
	 * returns an empty string when the component is not installed, because NameNotFoundException
	 * is swallowed.
	 */
	private CharSequence getActivityLabel(String packageName,
			String className) {
		ComponentName componentName = new ComponentName(packageName,
				className);
		CharSequence label = "";
		try {
			ActivityInfo activityInfo = this.packageManager
					.getActivityInfo(componentName, 0);
			label = activityInfo.loadLabel(this.packageManager);
			if (label == null)
				label = activityInfo.name;

		} catch (PackageManager.NameNotFoundException e) {
		}
		return label;

	}

	/**
	 * Lists the ACTION_MAIN plus CATEGORY_LAUNCHER activities of all installed packages, in
	 * package-manager order.
	 */
	private static List queryLauncherActivities(Context context) {
		PackageManager packageManager = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List list = packageManager.queryIntentActivities(intent, 0);
		Log2.debug("launcher count:" + list.size());
		return list;
	}

	/**
	 * Keeps only the launcher activities whose package name matches exactly; the result is empty
	 * when none match.
	 */
	public static List queryActivitiesForPackage(Context context,
			String packageName) {
		List activities = queryLauncherActivities(context);
		List results = new ArrayList();
		ResolveInfo resolveInfo;
		if (activities != null) {
			for (Iterator iterator = activities.iterator(); iterator.hasNext();) {
				resolveInfo = (ResolveInfo) iterator.next();
				if (resolveInfo.activityInfo.packageName.equals(packageName)) {
					results.add(resolveInfo);
				}
			}
		}
		return results;
	}

	/**
	 * Adds a 1x1 shortcut inside the folder whose id is folderId. Every such entry gets cell 0,0
	 * and screen 0, and its title is resolved now from the package manager.
	 */
	private void addAppItem(int folderId, String packageName, String className,
			int category) {
		Log2.debug("folderId:%d,packageName:%s", folderId, packageName);
		ShortcutInfo shortcutInfo = new ShortcutInfo();
		shortcutInfo.itemType = 0;
		shortcutInfo.container = folderId;
		shortcutInfo.packageName = packageName;
		shortcutInfo.className = className;
		shortcutInfo.cellX = 0;
		shortcutInfo.cellY = 0;
		shortcutInfo.spanX = 1;
		shortcutInfo.spanY = 1;
		shortcutInfo.screen = 0;
		shortcutInfo.title = getActivityLabel(packageName, className);
		shortcutInfo.category = category;
		this.items.add(shortcutInfo);
	}

	/**
	 * Top-row shortcut in container -400 at column cellX.
	 */
	private void addShortcut(String pkgName, String cls, int cellX, int classifyid) {
		addShortcutFull(pkgName, cls, cellX, 0, -400L, classifyid);
	}

	/**
	 * Desktop shortcut in container -100 at the given cell on screen 0.
	 */
	private void addShortcutAt(String pkgName, String cls, int cellX,
			int cellY, int classifyid) {
		addShortcutFull(pkgName, cls, cellX, cellY, -100L, classifyid);
	}

	private void addShortcutFull(String pkgName, String cls, int cellX,
			int cellY, long container, int classifyid) {
		CharSequence title = getActivityLabel(pkgName, cls);
		ShortcutInfo shortcutInfo = new ShortcutInfo();
		shortcutInfo.itemType = 0;

		shortcutInfo.container = container;
		shortcutInfo.packageName = pkgName;
		shortcutInfo.className = cls;
		shortcutInfo.cellX = cellX;
		shortcutInfo.cellY = cellY;
		shortcutInfo.spanX = 1;
		shortcutInfo.spanY = 1;
		shortcutInfo.screen = 0;
		shortcutInfo.category = classifyid;
		shortcutInfo.title = title;
		this.items.add(shortcutInfo);
	}

	/**
	 * Skips packages in excludedActivities or whitelistPackages and splits the rest into system
	 * and user apps, but only system apps get folders. The folder count rounds up: 33 system apps
	 * give (15 + 33) / 16 = 3 folders, holding 0-15, 16-31 and 32, while 0 apps give none.
	 * folderId is incremented before each folder, so a base of 10001 yields ids 10002, 10003 and
	 * so on.
	 */
	private void addAppsToFolders(List resolveInfoList,
			Set excludedActivities, int folderId) {
		List systemApps = new ArrayList();
		List userApps = new ArrayList();
		Iterator iterator = resolveInfoList.iterator();
		while (iterator.hasNext()) {
			ResolveInfo info = (ResolveInfo) iterator.next();
			ActivityInfo activityInfo = info.activityInfo;
			boolean isSystemApp = AppHelper.isSystemApp(activityInfo.applicationInfo);
			boolean isToolApp = excludedActivities.contains(activityInfo.packageName);
			boolean isWhileListed = this.whitelistPackages.contains(activityInfo.packageName);
			if ((isToolApp) || (isWhileListed)) {
				continue;
			}
			if (isSystemApp)
				systemApps.add(info);
			else
				userApps.add(info);
		}
		// each folder holds at most 16 apps
		int needFolderNumSys = (15 + systemApps.size()) / 16;
		userApps.size();
		for (int i = 0; i < needFolderNumSys; i++) {
			folderId++;
			addItem(this.context.getString(StringIds.appsFolderName),
					0, 0, 1, folderId);
			int j = 16 * i;
			// The k bound clamps the last folder to the remaining apps, so the 33-app case ends
			// with j = 32 and k = 33.
			int k = Math.min(j + 16, systemApps.size());
			while (j < k) {
				ActivityInfo activityInfo =
						((ResolveInfo) systemApps.get(j)).activityInfo;
				addAppItem(folderId,
						activityInfo.packageName,
						activityInfo.name, 0);
				j++;
			}
		}
	}

	/**
	 * Places every launcher activity of the listed packages, in array order, from row 4, column 0.
	 * Each placed package goes into builtInApps, which keeps it out of the generated folders.
	 * Nothing is placed when rowCnt is 4 or below.
	 */
	private void addPreferredApps(String[] thirdPartyApps, HashSet builtInApps,
			List resolveInfoList, int rowCnt, int colCnt) {
		int y = 4;
		int x = 0;
		if (rowCnt <= 4)
			return;
		String[] packages = thirdPartyApps;
		int i = packages.length;

		for (int cnt = 0; cnt < i; cnt++) {
			String thirdAPP = packages[cnt];
			Iterator iterator = resolveInfoList.iterator();
			while (iterator.hasNext()) {
				ActivityInfo activityInfo = ((ResolveInfo) iterator
						.next()).activityInfo;
				// The list is rescanned for each array entry, so placement follows array order. A
				// package with several launcher activities takes one cell per activity, in the
				// list's sorted order.
				if (thirdAPP.equals(activityInfo.packageName)) {
					addShortcutAt(thirdAPP, activityInfo.name, x, y, 0);
					builtInApps.add(thirdAPP);
					x++;
					// A full row starts the next one at x 0. With colCnt 4, row 4 gets x 0-3 and
					// row 5 gets x 0-3. Placement stops once y reaches rowCnt.
					if (x >= colCnt) {
						x = 0;
						y++;
					}
					if (y >= rowCnt)
						return;
				}
			}
		}
	}

	/**
	 * Order matters: builtinApps collects the tool packages and then the preferred packages before
	 * addAppsToFolders reads it, so those apps are not repeated in folders. The exclusion sets are
	 * recreated on each call.
	 */
	public final void buildItems() {
		this.toolPackages = new HashSet();
		this.toolPackages.add("com.android.calculator");
		this.toolPackages.add("com.android.calculator2");
		this.toolPackages.add("com.android.deskclock");
		this.toolPackages.add("com.android.calendar");
		this.excludedComponents = new HashSet();
		this.whitelistPackages = new HashSet();
		String packageName = this.context.getPackageName();
		this.excludedComponents.add(new ComponentName(packageName,
				"com.galnovik.launcher.Launcher"));
		this.whitelistPackages.add(this.context.getPackageName());
		this.whitelistPackages.add("com.android.camera");
		this.whitelistPackages.add("com.android.gallery3d");
		this.whitelistPackages.add("com.android.music");
		this.whitelistPackages.add("com.android.browser");
		this.whitelistPackages.add("com.android.email");
		this.whitelistPackages.add("com.galnovik.message.plugin.emoji");
		// The grid size drives the widget width and the row and column limits used by
		// addPreferredApps.
		int col = LauncherConfig.getDefaultColumn();
		int row = LauncherConfig.getDefaultRow();

		// Four shortcuts in this launcher's own package at columns 0-3; the last argument becomes
		// each item's category.
		addShortcut(packageName, "com.galnovik.dialer.ui.MainActivity", 0, 1);
		addShortcut(packageName, "com.galnovik.email.ui.MainActivity", 1, 110);
		addShortcut(packageName, "com.galnovik.browser.ui.MainActivity", 2, 5);
		addShortcut(packageName, "com.galnovik.message.ui.MainActivity", 3, 3);

		PluginWidgetInfo heartWidgetInfo = new PluginWidgetInfo(
				packageName, "com.galnovik.weather.widget.WeatherLauncherWidget");
		heartWidgetInfo.itemType = 2;
		heartWidgetInfo.container = -100L;
		heartWidgetInfo.packageName = packageName;
		heartWidgetInfo.className = "com.galnovik.weather.widget.WeatherLauncherWidget";

		heartWidgetInfo.cellX = 0;
		heartWidgetInfo.cellY = 0;
		// spanX equals the column count, so the widget fills the full width across rows 0 and 1 of
		// screen 0.
		heartWidgetInfo.spanX = col;
		heartWidgetInfo.spanY = 2;
		heartWidgetInfo.screen = 0;

		heartWidgetInfo.locked = false;
		this.items.add(heartWidgetInfo);

		addShortcutAt(packageName, "com.galnovik.camera.ui.MainActivity", 0, 3, 11);
		addShortcutAt(packageName, "com.galnovik.gallery.ui.MainActivity", 1, 3, 10);
		addShortcutAt(packageName, "com.galnovik.music.ui.MainActivity", 2, 3, 8);

		// The tools folder uses the fixed id 10001 at cell 3,3, and the same id is later passed as
		// the base, so generated folders start at 10002.
		int toolsId = addItem(this.context.getString(StringIds.toolsFolderName), 3, 3, 0, 10001);

		addAppItem(toolsId, packageName, "com.galnovik.cloud.ui.MainActivity", 111);
		addAppItem(toolsId, packageName, "com.galnovik.settings.ui.MainActivity", 6);
		addAppItem(toolsId, packageName, "com.galnovik.appstore.activity.MainActivity", 4);
		addAppItem(toolsId, packageName, "com.galnovik.dm.ui.DownloadCenterViewActivity", 113);
		addAppItem(toolsId, packageName, "com.galnovik.forum.ui.MainActivity", 0);

		HashSet builtinApps = new HashSet();

		Iterator appIterator = toolPackages.iterator();
		while (appIterator.hasNext()) {
			String appPackage = (String) appIterator.next();
			// getLaunchIntentForPackage returns null for a package that is not installed or has no
			// launch activity, and such packages are skipped without being added to builtinApps.
			Intent launchIntent = this.context.getPackageManager()
					.getLaunchIntentForPackage(appPackage);
			if (launchIntent != null) {
				ComponentName componentName = launchIntent.getComponent();
				if (componentName != null) {
					addAppItem(toolsId, componentName.getPackageName(),
							componentName.getClassName(), 0);
					builtinApps.add(componentName.getPackageName());
				}
			}
		}
		List activityList = queryLauncherActivities(this.context);
		// Sorting by display name makes folder contents alphabetical and orders multiple
		// activities of one preferred package.
		Collections.sort(activityList, new android.content.pm.ResolveInfo.DisplayNameComparator(
				this.packageManager));

		addPreferredApps(this.context.getResources().getStringArray(
				LayoutIds.preferredPackages), builtinApps, activityList, row,
				col);

		addAppsToFolders(activityList, builtinApps, 10001);

	}

	/**
	 * Returns the live list, so later buildItems calls keep changing what callers hold.
	 */
	public final ArrayList getItems() {
		return this.items;
	}

}

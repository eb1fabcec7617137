/*
 * Singleton that decides how installed activities are shown and whether their packages can be
 * removed. It builds launcher shortcut items from resolved activities, taking labels from a
 * per-component cache or the package manager and icons from a ThemeIconProvider that must be set
 * through setCallback before createAppItem is used. Fixed sets of excluded components and package
 * names, filled in the constructor, drive isHidden. isRemovable combines the app's flags, its
 * storage location and whether an su binary exists. removeSystemApp deletes an app's files through
 * a root shell.
 */
package com.galnovik.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.bluefay.b.g;
import com.galnovik.launcher.util.CharUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;

public final class AppFilter {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static AppFilter instance = null;
    private ThemeIconProvider callback;
    private Context context;
    /**
     * Component-to-label lookup that getLabel consults before asking the package manager.
     */
    private HashMap labelCache;
    private HashSet allowedPackages;
    private HashSet defaultPackages;
    private HashSet excludedComponents;
    /**
     * Holds this app's own package name; isRemovable returns false for any package in it.
     */
    private HashSet ownPackages;
    private HashSet protectedPackages;
    /**
     * Set in the constructor from whether /system/xbin/su exists; when true, isRemovable accepts
     * system apps too.
     */
    private boolean rooted;

    private AppFilter(Context context) {
        this.excludedComponents = new HashSet();
        this.defaultPackages = new HashSet();
        this.allowedPackages = new HashSet();
        this.labelCache = new HashMap();
        this.protectedPackages = new HashSet();
        this.ownPackages = new HashSet();
        this.rooted = false;
        this.context = context;
        String packageName = this.context.getPackageName();
        // The launcher's own main activity is excluded, so isHidden reports it as hidden.
        this.excludedComponents.add(new ComponentName(packageName, "com.galnovik.launcher.Launcher"));
        this.defaultPackages.add("com.android.camera");
        this.defaultPackages.add("com.android.gallery3d");
        this.defaultPackages.add("com.android.music");
        this.defaultPackages.add("com.android.browser");
        this.defaultPackages.add("com.android.contacts");
        this.defaultPackages.add("com.android.mms");
        this.defaultPackages.add("com.android.email");
        this.defaultPackages.add("com.android.dialer");
        this.defaultPackages.add("com.galnovik.message.plugin.emoji");
        this.rooted = new File("/system/xbin/su").exists();
        this.ownPackages.add(this.context.getPackageName());
    }

    public static AppFilter getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so the singleton does not
            // hold on to an Activity.
            instance = new AppFilter(context.getApplicationContext());
        }
        return instance;
    }

    private ApplicationInfo getAppInfo(String pkg) {
        try {
            return this.context.getPackageManager().getApplicationInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Logs the message and returns null; isRemovable then treats the package as one the
            // manager cannot find.
            g.c(e.getMessage());
            return null;
        }
    }

    public static Intent createMainIntent(ComponentName componentName) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setComponent(componentName);
        intent.setFlags(270532608);
        return intent;
    }

    public static Intent createLaunchIntent(String packageName, String className) {
        return createMainIntent(new ComponentName(packageName, className));
    }

    public final ShortcutInfo createAppItem(ResolveInfo info) {
        ShortcutInfo item = new ShortcutInfo();
        ActivityInfo appInfo = info.activityInfo;
        ComponentName componentName = new ComponentName(appInfo.packageName, appInfo.name);
        item.container = -100L;
        item.title = getLabel(componentName, appInfo);
        // Requires setCallback to have been called first; callback is null until then.
        item.icon = this.callback.getComponentIcon(componentName);
        item.intent = createMainIntent(componentName);
        return item;
    }

    public final CharSequence getLabel(ComponentName component, ActivityInfo info) {
        CharSequence label;
        // A cached label is returned as stored, without the trimming below.
        if (this.labelCache.containsKey(component)) {
            return (CharSequence) this.labelCache.get(component);
        }
        CharSequence loadedLabel = info.loadLabel(this.context.getPackageManager());
        // Falls back to the activity's class name when no label can be loaded.
        if (loadedLabel == null) {
            label = info.name;
        } else {
            label = loadedLabel;
        }
        int len = label.length();
        int start = 0;
        // Trims leading and trailing whitespace by index. Example: "  Mail " (length 7) gives
        // start 2 and end 5, so subSequence(2, 6) returns "Mail". An all-whitespace label "   "
        // gives start 3 and end 2, returning an empty sequence; an empty label leaves start 0 and
        // end -1 and is returned unchanged.
        while (start < len && CharUtils.isWhitespace(label.charAt(start))) {
            start++;
        }
        int end = len - 1;
        while (end > start && CharUtils.isWhitespace(label.charAt(end))) {
            end--;
        }
        // A new subsequence is built only when something was trimmed; otherwise the original
        // object is returned.
        if (start != 0 || end + 1 != len) {
            return label.subSequence(start, end + 1);
        }
        return label;
    }

    public final void setCallback(ThemeIconProvider callback) {
        this.callback = callback;
    }

    public final boolean isHidden(ComponentName componentName) {
        // True when the component is in excludedComponents or its package is in defaultPackages; a
        // match in the first set skips the package lookup.
        return !this.excludedComponents.contains(componentName) ? this.defaultPackages.contains(componentName.getPackageName()) : true;
    }

    /**
     * Own packages are never removable. If the package info is not found, the package is removable
     * unless isOnExternalStorage says otherwise. Otherwise it is removable on rooted devices or when the
     * flag checks pass.
     */
    public final boolean isRemovable(String packageName) {
        if (this.ownPackages.contains(packageName)) {
            return false;
        }
        boolean result = false;
        ApplicationInfo ai = getAppInfo(packageName);
        if (ai == null) {
            if (!isOnExternalStorage(packageName)) {
                result = true;
            }
        } else if (this.rooted || (ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0 || (ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            // Example: an updated preinstalled app, or any app without FLAG_SYSTEM, is removable
            // without root, while a system app that was never updated is removable only when
            // rooted.
            result = true;
        }
        return result;
    }

    public final boolean isOnExternalStorage(String packageName) {
        boolean isOnExternalStorage = false;
        try {
            // GET_UNINSTALLED_PACKAGES lets this find packages whose data remains after uninstall;
            // a NameNotFoundException just leaves the result false.
            if ((this.context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES).flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                isOnExternalStorage = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            g.c("NameNotFoundException:" + e.getMessage());
        }
        return isOnExternalStorage;
    }

    public final void removeSystemApp(String packageName) {
        try {
            ApplicationInfo installedApp = this.context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (installedApp != null) {
                DataOutputStream out = null;
                try {
                    // Starts a root shell and writes commands to its stdin: remount /system
                    // writable, delete the APK path and the app's data directory, then exit. The
                    // process is never waited on and its exit status is not read, so the method
                    // returns without knowing whether the deletion happened.
                    Process process = Runtime.getRuntime().exec("su");
                    out = new DataOutputStream(process.getOutputStream());
                    out.writeBytes("mount -o remount,rw /system\n");
                    out.writeBytes("rm -r " + installedApp.sourceDir + "\n");
                    out.writeBytes("rm -r /data/data/" + installedApp.packageName + "\n");
                    out.writeBytes("exit\n");
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    g.c("Failed to remove system application at " + installedApp.sourceDir);
                } finally {
                    // Closes the stream when an exception skipped the close above; IOExceptions
                    // from closing are ignored.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}

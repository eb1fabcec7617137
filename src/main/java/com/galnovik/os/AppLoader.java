/*
 * Builds and drives AppModule instances chosen by a process key: 1 loads the launcher, crash
 * handler and settings modules; 2 the dialer and message modules; 3 the wallpaper module; any
 * other key none. Each module class is loaded by name through the Context's class loader, created
 * with its no-argument constructor and given the Context. startApps then calls onStart on each
 * module in load order, and terminateApps calls onStop in the same order.
 */
package com.galnovik.os;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AppLoader {
	/**
	 * Static and keyed by class name, so each class is loaded once per process and shared by all
	 * loaders.
	 */
	private static final HashMap classCache = new HashMap();
	private List apps = new ArrayList();

	public AppLoader(Context context, int key) {
		AppModule app;
		if (key == 1) {
			app = instantiateApp(context, "com.galnovik.launcher.LauncherApp");
			// A module that fails to load is skipped, so the list may hold fewer modules than
			// requested.
			if (app != null) {
				apps.add(app);
			}

			app = instantiateApp(context, "com.galnovik.center.CrashHandler");
			if (app != null) {
				apps.add(app);
			}
			app = instantiateApp(context,
					"com.galnovik.settings.SettingsApp");
			if (app != null) {
				apps.add(app);
			}
		}else if(key == 3){
			String appName = "com.galnovik.wallpaper.WallpaperApp";
			app = instantiateApp(context, appName);
			if (app != null) {
				apps.add(app);
			}
		}
		else if (key == 2) {
			String appName = "com.galnovik.dialer.DialerApp";
			app = instantiateApp(context, appName);
			if (app != null) {
				apps.add(app);
			}

			appName = "com.galnovik.message.MessageApp";
			app = instantiateApp(context, appName);
			if (app != null) {
				apps.add(app);
			}
		}
	}

	/**
	 * Returns null for the three caught reflection failures. Other exceptions, such as a
	 * ClassCastException when the class is not an AppModule, propagate to the caller.
	 */
	private static AppModule instantiateApp(Context context, String className) {
		AppModule module;
		try {
			Class clazz = (Class) classCache.get(className);
			if (clazz == null) {
				clazz = context.getClassLoader().loadClass(
						className);
				classCache.put(className, clazz);
			}

			module = (AppModule) clazz.newInstance();

			// The Context is set after construction, so a module's constructor cannot use it, but
			// onStart can.
			module.context = context;

			return module;
		} catch (ClassNotFoundException e) {
			com.bluefay.b.g.a(
					"Unable to instantiate app " + className
									+ ": make sure class name exists, is public, and has an"
									+ " empty constructor that is public", e);
		} catch (java.lang.InstantiationException e) {
			com.bluefay.b.g.a(
					"Unable to instantiate app " + className
									+ ": make sure class name exists, is public, and has an"
									+ " empty constructor that is public", e);
		} catch (IllegalAccessException e) {
			com.bluefay.b.g.a(
					"Unable to instantiate app " + className
									+ ": make sure class name exists, is public, and has an"
									+ " empty constructor that is public", e);
		}
		return null;
	}

	public final void startApps() {
		for (Object obj : apps)
			((AppModule) obj).onStart();
	}

	public final void notifyConfigurationChanged() {
		// no module callback is dispatched here
		for (Object obj : apps) {
		}
	}

	public final void notifyLowMemory() {
		// no module callback is dispatched here
		for (Object obj : apps) {
		}
	}

	public final void terminateApps() {
		for (Object obj : apps)
			((AppModule) obj).onStop();
	}

	/**
	 * Builds a "package:suffix" name; for example, ("com.x", "pcs") gives "com.x:pcs", which
	 * GeakApp compares with the running process name.
	 */
	public static String processName(String packageName, String key) {
		return String.format("%s:%s", new Object[] { packageName, key });
	}
}

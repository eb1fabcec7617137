/*
 * Application class whose setup depends on which process it runs in. It compares the running
 * process name with the package name and its "viewer", "dm", "market" and "pcs" variants. The main
 * process sets up Frontia, the directory singleton, the key-1 modules and the message service;
 * market loads the key-3 modules; pcs sets up Frontia, directories and the key-2 modules. Viewer
 * and dm do nothing, and any other process only sets up Frontia. Lifecycle callbacks reach the
 * AppLoader only in processes that created one.
 */
package com.galnovik.os;

import android.content.Intent;
import android.content.res.Configuration;

import com.baidu.frontia.FrontiaApplication;
import com.bluefay.service.MsgService;

public class GeakApp extends com.bluefay.e.a_2 {
	private AppLoader appLoader;
	protected String packageName;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (appLoader != null)
			appLoader.notifyConfigurationChanged();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		packageName = a().getPackageName();
		String processName = f();
		com.bluefay.b.g.a("process:" + processName);

		if (packageName.equals(processName)) {
			FrontiaApplication.initFrontiaApplication(getApplicationContext());
			AppDirectories.getInstance(getApplicationContext());
			appLoader = new AppLoader(getApplicationContext(), 1);
			appLoader.startApps();
			MsgService.a(getApplicationContext());
			// The service is started by an action string restricted to this package.
			Intent intent = new Intent("geak.intent.action.MSG_SERVICE_MESSAGE");
			intent.setPackage(packageName);
			startService(intent);
		} else if (AppLoader.processName(packageName, "viewer").equals(processName)
				|| AppLoader.processName(packageName, "dm").equals(processName)) {
			// these processes need no initialization
		} else if (AppLoader.processName(packageName, "market").equals(processName)) {
			appLoader = new AppLoader(getApplicationContext(), 3);
			appLoader.startApps();
		} else if (AppLoader.processName(packageName, "pcs").equals(processName)) {
			FrontiaApplication.initFrontiaApplication(getApplicationContext());
			AppDirectories.getInstance(getApplicationContext());
			appLoader = new AppLoader(getApplicationContext(), 2);
			appLoader.startApps();
		} else {
			FrontiaApplication.initFrontiaApplication(getApplicationContext());
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

		if (appLoader != null)
			appLoader.notifyLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		if (appLoader != null)
			appLoader.terminateApps();
	}
}

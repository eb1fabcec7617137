/*
 * Handles broadcasts that carry a changed-package list. In load state 1 each package is posted to
 * the launcher as added straight away; in any other state the whole array is passed to
 * setExternalPackages instead.
 */
package com.galnovik.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PackageChangeReceiver extends BroadcastReceiver {
	final Launcher launcher;
	
	PackageChangeReceiver(Launcher launcher) {
		super();
		this.launcher = launcher;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
    	final String action = intent.getAction();
        com.bluefay.b.g.a(action + " received");

        final String[] packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
        // A missing or empty list ends handling before the load state is read.
        if (packages == null || packages.length == 0) {
            return;
        }
        final int loadState = launcher.loadState;
        // 1: launcher is ready
        if (loadState == 1) {
            com.bluefay.b.g.a("STATE_READY");
            for (String pkg : packages) {
            	com.bluefay.b.g.a("ExternalApplication:" + pkg);
            	launcher.postAddApplications(pkg);
            }
        } else {
            com.bluefay.b.g.a("STATE:" + loadState);
            launcher.setExternalPackages(packages);
        }
	}
}

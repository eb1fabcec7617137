/*
 * Dialog click handler that calls the icon cache's removeSystemApp with its package, whichever
 * button was pressed.
 */
package com.galnovik.launcher;

import android.content.DialogInterface;

final class UninstallClickListener implements DialogInterface.OnClickListener {
	
	final Launcher launcher;
	final String packageName;
    
	UninstallClickListener(Launcher launcher, String packageName) {
		this.launcher = launcher;
		this.packageName = packageName;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		launcher.iconCache.removeSystemApp(packageName);
	}
    
}

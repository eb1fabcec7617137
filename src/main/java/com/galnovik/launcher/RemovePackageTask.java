/*
 * Runnable that collects the model's items for one package into a fresh list. It passes that same
 * list through the model's bindPackageWidgets and the launcher's unbindWidgets, then removes the
 * listed items with animation, each step seeing the list as the earlier ones left it.
 */
package com.galnovik.launcher;

import java.util.ArrayList;

final class RemovePackageTask implements Runnable {

	final String packageName;
	final Launcher launcher;
	
	RemovePackageTask(Launcher launcher, String packageName) {
		this.launcher = launcher;
		this.packageName = packageName;
	}
	
	@Override
	public final void run() {
		com.bluefay.b.g.a("--> remove package " + packageName);
        ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
        launcher.model.collectPackageItems(packageName, items);
        launcher.model.bindPackageWidgets(packageName, items);
        launcher.unbindWidgets(items);
        launcher.removeItemsAnimated(items);
	}

}

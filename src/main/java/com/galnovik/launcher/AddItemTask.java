package com.galnovik.launcher;

/**
 * Adds the item to the desktop, then sets workspace loading to true.
 */
final class AddItemTask implements Runnable {

	final Launcher launcher;
	final ItemInfo item;
	
	AddItemTask(Launcher launcher, ItemInfo item) {
		this.launcher = launcher;
		this.item = item;
	}
	
	@Override
	public final void run() {
        launcher.addItemToDesktop(item);
        launcher.workspace.setLoading(true);
	}
}

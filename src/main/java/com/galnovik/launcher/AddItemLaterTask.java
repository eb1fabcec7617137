package com.galnovik.launcher;

/**
 * Same steps as AddItemTask: add to the desktop, then set loading.
 */
final class AddItemLaterTask implements Runnable {
	
	final Launcher launcher;
	final ItemInfo item;
	
	AddItemLaterTask(Launcher launcher, ItemInfo item) {
		this.launcher = launcher;
		this.item = item;
	}

	@Override
	public final void run() {
        launcher.addItemToDesktop(item);
        launcher.workspace.setLoading(true);
	}

}

package com.galnovik.launcher;

/**
 * Same steps as AddItemTask: remove the item's view, then relayout.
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
        launcher.removeItemView(item);
        launcher.workspace.setCurrentScreenHighlight(true);
	}

}

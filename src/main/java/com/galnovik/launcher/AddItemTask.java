package com.galnovik.launcher;

/**
 * Removes the item's view once its removal animation ends, then relayouts the screens.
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
        launcher.removeItemView(item);
        launcher.workspace.setCurrentScreenHighlight(true);
	}
}

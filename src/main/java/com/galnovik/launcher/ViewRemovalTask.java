package com.galnovik.launcher;

import android.view.View;

import java.util.ArrayList;

final class ViewRemovalTask implements Runnable {

	final Launcher launcher;
	final ArrayList<View> pendingViews;
	final View view;
	final ArrayList<ItemInfo> items;
	
	ViewRemovalTask(Launcher launcher, ArrayList<View> pendingViews, View view, ArrayList<ItemInfo> items) {
		super();
		this.launcher = launcher;
		this.pendingViews = pendingViews;
		this.view = view;
		this.items = items;
	}
	
	@Override
	public final void run() {
		// Each run removes its own view; only the run that leaves the list empty removes the
		// item views and relayouts both bars.
		pendingViews.remove(view);
		if (pendingViews.isEmpty()) {
			launcher.removeItemViews(items);
			launcher.workspace.setCurrentScreenHighlight(true);
			launcher.dockBar.relayoutChildren(true);
		} 
	}
}

package com.galnovik.launcher;

import android.view.View;

import java.util.ArrayList;

final class ViewRemovalTask implements Runnable {

	final Launcher launcher;
	final ArrayList<View> pendingViews;
	final View view;
	final ArrayList<Object> items;
	
	ViewRemovalTask(Launcher launcher, ArrayList<View> pendingViews, View view, ArrayList<Object> items) {
		super();
		this.launcher = launcher;
		this.pendingViews = pendingViews;
		this.view = view;
		this.items = items;
	}
	
	@Override
	public final void run() {
		// Each run removes its own view; only the run that leaves the list empty reports the
		// removal and sets loading on both bars.
		pendingViews.remove(view);
		if (pendingViews.isEmpty()) {
			launcher.onViewsRemoved(items);
			launcher.workspace.setLoading(true);
			launcher.dockBar.setLoading(true);
		} 
	}
}

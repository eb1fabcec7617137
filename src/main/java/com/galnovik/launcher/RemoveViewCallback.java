package com.galnovik.launcher;

import android.view.View;

final class RemoveViewCallback implements ScreenCallback {
	
	final Launcher launcher;
	final View view;
	
	RemoveViewCallback(Launcher launcher, View view) {
		this.launcher = launcher;
		this.view = view;
	}
	
	@Override
	public final void onStart() {
		// Leaves preview mode, shows the main view, gives touch back to the workspace and pops the
		// previews' scroll handler before the view leaves the drag layer.
		launcher.dismissFolderView();
		launcher.showMainView();
        launcher.workspace.pauseTouch();
        launcher.dragLayer.popHandler();
        launcher.dragLayer.removeView(view);
	}
	
	@Override
	public final void onSelected(int whichScreen) { }
	
	@Override
	public final void onDeleted(int whichScreen) { }
}

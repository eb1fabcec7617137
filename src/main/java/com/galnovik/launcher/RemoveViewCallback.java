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
		// Closes the folder and ends any drag before the view leaves the drag layer.
		launcher.dismissFolderView();
		launcher.resetDragState();
        launcher.workspace.finishDrag();
        launcher.dragLayer.clearDrag();
        launcher.dragLayer.removeView(view);
	}
	
	@Override
	public final void onSelected(int whichScreen) { }
	
	@Override
	public final void onDeleted(int whichScreen) { }
}

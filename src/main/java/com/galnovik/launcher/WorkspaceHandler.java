/*
 * Handler on the constructing thread's looper; message 101 calls onLoaded on the bound callback if
 * one is set, and every other message is ignored.
 */
package com.galnovik.launcher;

import android.os.Handler;
import android.os.Message;

final class WorkspaceHandler extends Handler {
	
	final LauncherModel model;
	
	WorkspaceHandler(final LauncherModel model) {
		super();
		this.model = model;
	}
	
	@Override
	public final void dispatchMessage(Message msg) {
		switch (msg.what) {
		// workspace loaded
		case 101:
			if (model.bindCallbacks != null) {
				model.bindCallbacks.onLoaded();
			}
			break;
		default:
			break;
		}
	}
	
}

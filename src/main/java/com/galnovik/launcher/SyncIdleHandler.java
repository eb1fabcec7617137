/*
 * Runs the model's database sync when the queue goes idle; returning false unregisters it after
 * each run.
 */
package com.galnovik.launcher;

import android.os.MessageQueue;

final class SyncIdleHandler implements MessageQueue.IdleHandler {
	
	final LauncherModel model;
	
	SyncIdleHandler(final LauncherModel launcherModel) {
		model = launcherModel;
	}
	
	@Override
	public final boolean queueIdle() {
		model.syncToDatabase();
		return false;
	}

}

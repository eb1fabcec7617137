/*
 * Broadcast receiver whose onReceive does nothing with any intent, while holding a launcher
 * reference.
 */
package com.galnovik.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NoOpReceiver extends BroadcastReceiver {
	
	final Launcher launcher;

	NoOpReceiver(Launcher launcher) {
		super();
		this.launcher = launcher;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
	}
	
}

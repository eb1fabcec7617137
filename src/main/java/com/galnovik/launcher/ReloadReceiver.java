/*
 * Receiver that closes the launcher's panels on any broadcast it gets, without checking the
 * intent's action or extras.
 */
package com.galnovik.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ReloadReceiver extends BroadcastReceiver {

	final Launcher launcher;
	
	ReloadReceiver(Launcher launcher) {
		super();
		this.launcher = launcher;
	}
	
    @Override
	public final void onReceive(Context context, Intent intent) {
    	launcher.closePanels();
	}
}

/*
 * Scrolls the workspace to the screen index carried by a scroll-to broadcast; any other action is
 * only logged.
 */
package com.galnovik.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenScrollReceiver extends BroadcastReceiver {
	final Launcher launcher;
    
	ScreenScrollReceiver(Launcher launcher) {
		super();
		this.launcher = launcher;
	}

    @Override
	public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        com.bluefay.b.g.a(action + " received", new Object[0]);
        if ("com.snda.launcher.intent.action.SCREEN_SCROLL_TO".equals(action)) {
        	// A missing screenIndex extra scrolls to screen 0.
        	final int index = intent.getIntExtra("screenIndex", 0);
        	launcher.workspace.scrollToScreen(index);
		}
	}
}

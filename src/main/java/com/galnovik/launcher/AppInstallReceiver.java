/*
 * Reacts to package install and removal broadcasts. It stops the model's loader, reapplies the
 * theme for that package, cancels a drag in one state, restarts the load, and then either removes
 * the package's items or posts the package as added. For an added package, each launcher activity
 * that the icon cache does not mark hidden is sent to the launcher's handler as message 101010,
 * with its component name as the message object.
 */
package com.galnovik.launcher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Message;

import java.util.List;

final class AppInstallReceiver extends BroadcastReceiver {
	
	final Launcher launcher;
	
	AppInstallReceiver(Launcher launcher) {
		super();
		this.launcher = launcher;
	}

    @Override
	public final void onReceive(Context context, Intent intent) {
        // Read once so both states in this check see the same value; the later drag check reads
        // the field again.
        final int loadState = launcher.loadState;
        // ignore while the launcher is still binding
        if (loadState == 3 || loadState == 2) {
            return;
        }

        final String action = intent.getAction();
        final Uri uri = intent.getData();
        // For package broadcasts the scheme-specific part of the data URI is the package name
        // itself.
        final String packageName = uri.getSchemeSpecificPart();

        // True when the broadcast is one half of an update; false when the extra is absent.
        final boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        com.bluefay.b.g.a(action + " received, replacing = " + replacing + ", package = " + packageName);
        // The loader stays stopped across the theme call and the possible drag cancel, and is
        // started again before the per-action handling below.
        launcher.model.stopLoader();
        launcher.callbacks.applyTheme(packageName);

        if (launcher.loadState == 1 && launcher.editState == 1) {
            launcher.cancelDrag();
        }

        launcher.model.startLoad();

        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            // A removal that is part of an update keeps the package's items, so they are not
            // removed only to be added back.
            if (!replacing) {
            	launcher.removePackageItems(packageName);
            }
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
        	launcher.postAddApplications(packageName);
        	List<ResolveInfo> ris = launcher.queryLauncherActivities(packageName);
        	com.bluefay.b.g.a("ris:" + ris, new Object[0]);
        	if (ris != null) {
        		for (ResolveInfo ri : ris) {
        			if (ri.activityInfo != null) {
                    	ComponentName cmpName = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
                    	// Hidden components are skipped, so no icon request is sent for them.
                    	if (launcher.iconCache.isHidden(cmpName)) {
                    		continue;
                    	}
        				// LauncherHandler handles 101010 with a ComponentName object by
        				// downloading that one component's icon.
        				Message msg = launcher.handler.obtainMessage(101010, cmpName);
        				msg.sendToTarget();
        			}
        		}
        	}
        }
	}
}

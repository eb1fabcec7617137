/*
 * Dispatches launcher messages by their what code. They can refresh all icons, set one component's
 * badge count or icon on both the workspace and the dock bar, reset an icon to the default, or
 * request icon downloads. Components arrive in msg.obj as ComponentName; those cases drop a
 * message with a null component, except 101010, which then downloads the whole icon list.
 */
package com.galnovik.launcher;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;
import android.os.Message;

import com.bluefay.e.b;

final class LauncherHandler extends b {

	final Launcher launcher;

	LauncherHandler(Launcher launcher, int[] ids) {
		super(ids);
		this.launcher = launcher;
	}

	@Override
	public final void handleMessage(Message msg) {
		int event = msg.what;
		com.bluefay.b.g.a("handleMessage msg id:" + event);
		switch (event) {
		case 101003: // refresh all icons
			launcher.refreshIcons();
			break;
		case 101001: // badge count changed
			// The count travels in arg1 and the component in obj.
			int badgeCount = msg.arg1;
			ComponentName cmpName = (ComponentName) msg.obj;
			com.bluefay.b.g.a("component:" + cmpName);
			if (cmpName != null) {
				launcher.workspace.updateItemBadge(cmpName, badgeCount);
				launcher.dockBar.setBadgeCount(cmpName, badgeCount);
			}
			break;
		case 101004: // refresh one icon
			cmpName = (ComponentName) msg.obj;
			com.bluefay.b.g.a("component:" + cmpName);
			if (cmpName != null) {
				Drawable icon = launcher.callbacks.getComponentIcon(cmpName);
				// With no icon from the callbacks, the shown icons stay unchanged.
				if (icon != null) {
					launcher.workspace.updateItemIcon(cmpName, icon);
					launcher.dockBar.setItemIcon(cmpName, icon);
				}
			}

			break;
		case 101002: // reset one icon to the default
			cmpName = (ComponentName) msg.obj;
			com.bluefay.b.g.a("component:" + cmpName);
			if (cmpName != null) {
				Drawable icon = launcher.callbacks.getDefaultIcon();
				if (icon != null) {
					launcher.workspace.updateItemIcon(cmpName, icon);
					launcher.dockBar.setItemIcon(cmpName, icon);
				}
			}
			break;
		case 101010: // component changed
			Object obj = msg.obj;
			// Any obj that is not a ComponentName falls through to downloading the full icon list.
			if (obj != null && obj instanceof ComponentName) {
				launcher.callbacks.downloadIcon((ComponentName) obj);
			} else {
				launcher.callbacks.downloadIconList();
			}
			break;
		default:
			break;
		}
	}

}

/*
 * Handles a finished icon download: on status 1 it rebuilds the ComponentName from the AppInfo and
 * posts it in a message through the application dispatcher.
 */
package com.galnovik.icons;

import android.content.ComponentName;
import android.os.Message;

import com.bluefay.app.AppContext;
import com.bluefay.common.Callback;
import com.bluefay.util.Log2;

final class ComponentLaunchCallback implements Callback {
	final IconManager iconManager;

	ComponentLaunchCallback(IconManager iconManager) {
		this.iconManager = iconManager;
	}

	@Override
	public final void onResult(int result, String extra, Object info) {
		// Failed downloads, which report 0 or 10, send nothing.
		if (result == 1) {
			AppInfo appInfo = (AppInfo) info;
			Log2.debug((new StringBuilder()).append("item:")
					.append(appInfo.packageName).toString(), new Object[0]);
			ComponentName comp = new ComponentName(appInfo.packageName,
					appInfo.className);
			// Message.obtain takes a pooled Message; the dispatcher receives it with what set to
			// 101004 and the component as obj.
			Message msg = Message.obtain();
			msg.what = 101004;
			msg.obj = comp;
			AppContext.getDispatcher().dispatch(msg);
		}

	}
}

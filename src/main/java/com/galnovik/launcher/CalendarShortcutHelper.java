/*
 * Finds the activities of the com.android.calendar package through ShortcutBuilder and, when at
 * least one exists, posts a Message to AppContext. The message's what is 101002 and its obj is a
 * ComponentName built from the first activity's package and class name. A null or empty result
 * posts nothing. Only the first entry is used, in whatever order queryActivitiesForPackage returns
 * them.
 */
package com.galnovik.launcher;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Message;

import com.bluefay.app.AppContext;
import com.galnovik.launcher.calllog.ShortcutBuilder;
import com.galnovik.os.MessageSender;

import java.util.List;

public final class CalendarShortcutHelper extends MessageSender {

	 public static void sendCalendarShortcut() {
        List resolveInfoList = ShortcutBuilder.queryActivitiesForPackage(AppContext.getContext(),"com.android.calendar");
        if (resolveInfoList != null && resolveInfoList.size() > 0) {
            ResolveInfo info = (ResolveInfo) resolveInfoList.get(0);
            ActivityInfo activityInfo = info.activityInfo;
            ComponentName componentName = new ComponentName(activityInfo.packageName, activityInfo.name);
            Message msg = Message.obtain();
            msg.what = 101002;
            msg.obj = componentName;
            AppContext.getInstance().postMessage(msg);
        }
    }
}

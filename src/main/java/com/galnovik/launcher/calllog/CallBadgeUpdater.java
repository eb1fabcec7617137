/*
 * Pushes badge counts to listening activities: the call count always, and the message count unless
 * the "new_message_bage_icon" preference is false, which it is by default not. A CallLogObserver
 * registered on the call log refreshes only the call count on each change. registerObserver and
 * unregisterObserver should be called in pairs on the same instance.
 */
package com.galnovik.launcher.calllog;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;

import com.bluefay.log.Log2;
import com.galnovik.os.MessageSender;
import com.galnovik.os.badge.CallMessageCounter;

public final class CallBadgeUpdater {
  private Context context;
  private ContentObserver observer;
  private static final Uri callLogUri = CallLog.Calls.CONTENT_URI;

  public CallBadgeUpdater(Context context) {
    // new Handler() binds to the constructing thread's Looper, so the constructor must run on a
    // thread that has one, and onChange callbacks arrive on that thread.
    this.observer = new CallLogObserver(this, new Handler());
    this.context = context;
  }

  final void updateCallCount() {
    int count = CallMessageCounter.getCallCount(context);
    Log2.debug("updateCall count:" + count);
    MessageSender.notifyActivities("geak.intent.action.PHONE_MAIN", count);
  }

  public final void updateBadges() {
    updateCallCount();
    // MODE_MULTI_PROCESS rereads the preference file, so changes made by another process are seen;
    // a missing key counts as true.
    if (context.getSharedPreferences(context.getPackageName(),
        Context.MODE_MULTI_PROCESS).getBoolean("new_message_bage_icon", true)) {
      int count = CallMessageCounter.getMessageCount(context);
      MessageSender.notifyActivities("geak.intent.action.MESSAGE_MAIN", count);
    }
  }

  public final void registerObserver() {
    // Passing true also matches descendant URIs, so changes to single call entries trigger the
    // observer too.
    context.getContentResolver().registerContentObserver(callLogUri, true,
        observer);
  }

  public final void unregisterObserver() {
    context.getContentResolver().unregisterContentObserver(observer);
  }
}

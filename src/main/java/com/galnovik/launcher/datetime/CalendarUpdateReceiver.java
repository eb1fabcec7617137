/*
 * Reacts to any broadcast it receives by logging and asking CalendarShortcutHelper to resend the
 * calendar shortcut. The intent's action and extras are not checked.
 */
package com.galnovik.launcher.datetime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bluefay.log.Log2;
import com.galnovik.launcher.CalendarShortcutHelper;

public final class CalendarUpdateReceiver extends BroadcastReceiver {
  @Override
  public final void onReceive(Context context, Intent intent) {
    Log2.debug("onReceive() - Calendar updated");
    CalendarShortcutHelper.sendCalendarShortcut();
  }
}

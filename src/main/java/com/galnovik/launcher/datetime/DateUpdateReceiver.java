/*
 * Turns system date and time broadcasts into one app-level DATE_UPDATE broadcast per calendar day.
 * Screen on and TIME_SET schedule a shared static Timer for the next midnight, and screen off
 * cancels it. When the Timer fires, DateUpdateTask sends INNER_DATE_UPDATE, which onReceive routes
 * back into sendDateUpdate. The static fields are shared by all instances in the process.
 */
package com.galnovik.launcher.datetime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import com.bluefay.log.Log2;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

public final class DateUpdateReceiver extends BroadcastReceiver {
  private static Date lastUpdateDate;
  private static Timer timer;

  static {
    lastUpdateDate = null;
    timer = new Timer();
  }

  /**
   * Broadcasts DATE_UPDATE and records the time only on the first call or when the year, month or
   * day differ from the last recorded update. Calls on the same local day send nothing.
   */
  private static void sendDateUpdate(Context context) {
    Intent intent = null;
    Date currentTime = new Date();
    boolean dateChanged;
    if (lastUpdateDate != null) {
      long lastMillis = lastUpdateDate.getTime();
      Time lastUpdateTime = new Time();
      lastUpdateTime.set(lastMillis);
      long currentMillis = currentTime.getTime();
      Time currentDay = new Time();
      currentDay.set(currentMillis);
      if ((lastUpdateTime.year != currentDay.year)
          || (lastUpdateTime.month != currentDay.month)
          || (lastUpdateTime.monthDay != currentDay.monthDay)) {
        dateChanged = false;
      } else {
        dateChanged = true;
      }
    } else {
      dateChanged = false;
    }
    if (!dateChanged) {
      lastUpdateDate = currentTime;
      intent = new Intent();
      intent.setAction("com.snda.launcher.intent.action.DATE_UPDATE");
      context.sendBroadcast(intent);
    }
  }

  private void scheduleDailyUpdate(Context context) {
    Log2.debug("set alarm for updating date", new Object[0]);
    Calendar calendar = Calendar.getInstance();
    long currentTime = System.currentTimeMillis();
    calendar.setTimeInMillis(System.currentTimeMillis());
    // Fields 11, 12 and 13 are Calendar.HOUR_OF_DAY, MINUTE and SECOND. Milliseconds are kept, so
    // the result is today's midnight plus the current millisecond.
    calendar.set(11, 0);
    calendar.set(12, 0);
    calendar.set(13, 0);

    // The time until the next midnight: at 22:00 the midnight value lies 22 hours back, so the
    // delay is 24 - 22 = 2 hours.
    long delay = 86400000L + calendar.getTimeInMillis() - currentTime;
    Log2.debug("timer interval: " + delay, new Object[0]);

    if (delay > 0L) {
      // A cancelled Timer cannot schedule again, so a fresh Timer replaces it, and any pending
      // task is dropped first.
      timer.cancel();
      timer = new Timer();
      timer.schedule(new DateUpdateTask(this, context), delay);
    }
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    Log2.debug("receive: " + intent, new Object[0]);
    if (action.equals("android.intent.action.DATE_CHANGED")) {
      sendDateUpdate(context);
    } else if (action.equals("android.intent.action.TIME_SET")) {
      scheduleDailyUpdate(context);
      sendDateUpdate(context);
    } else if (action.equals("com.snda.launcher.intent.action.INNER_DATE_UPDATE")) {
      sendDateUpdate(context);
    } else if (action.equals("android.intent.action.SCREEN_ON")) {
      scheduleDailyUpdate(context);
    } else if (action.equals("android.intent.action.SCREEN_OFF")) {
      timer.cancel();
    }
  }
}

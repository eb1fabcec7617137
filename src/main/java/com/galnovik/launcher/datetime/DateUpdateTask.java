/*
 * Single-shot task scheduled by DateUpdateReceiver for the next midnight. It runs on the Timer's
 * background thread and broadcasts INNER_DATE_UPDATE, an action that DateUpdateReceiver.onReceive
 * maps to sendDateUpdate.
 */
package com.galnovik.launcher.datetime;

import android.content.Context;
import android.content.Intent;

import com.bluefay.log.Log2;

import java.util.TimerTask;

final class DateUpdateTask extends TimerTask {
  final DateUpdateReceiver owner;
  final Context context;

  DateUpdateTask(DateUpdateReceiver dateUpdateReceiver, Context context) {
    super();
    this.owner = dateUpdateReceiver;
    this.context = context;
  }

  @Override
  public final void run() {
    Log2.debug("send INTENT_ACTION_INNER_DATE_UPDATE", new Object[0]);
    Context context = this.context;
    Intent intent = new Intent();
    intent.setAction("com.snda.launcher.intent.action.INNER_DATE_UPDATE");
    context.sendBroadcast(intent);
  }
}

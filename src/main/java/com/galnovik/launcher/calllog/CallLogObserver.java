/*
 * Forwards every call-log change notification to its owner's updateCallCount, running on the
 * Handler thread given at construction.
 */
package com.galnovik.launcher.calllog;

import android.database.ContentObserver;
import android.os.Handler;

final class CallLogObserver extends ContentObserver {
  final CallBadgeUpdater owner;

  CallLogObserver(CallBadgeUpdater updater, Handler handler) {
    super(handler);
    this.owner = updater;
  }

  @Override
  public final void onChange(boolean selfChange) {
    owner.updateCallCount();
  }
}

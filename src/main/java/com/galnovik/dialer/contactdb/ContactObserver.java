/*
 * Forwards call log changes to every live QueryController by calling finishQuery, which
 * ContactCursorLoader turns into a reload. onChange runs on the handler ContactDatabase supplies
 * and holds the observers monitor while it iterates.
 */
package com.galnovik.dialer.contactdb;

import android.database.ContentObserver;
import android.os.Handler;

import java.lang.ref.WeakReference;

final class ContactObserver extends ContentObserver {
  final ContactDatabase owner;

  ContactObserver(ContactDatabase owner, Handler handler) {
    super(handler);
    this.owner = owner;
  }

  @Override
  public final void onChange(boolean selfChange) {
    synchronized (this.owner.observers) {
      for(int i = 0; i < this.owner.observers.size(); ++i) {
        WeakReference queryControllerRef = (WeakReference)this.owner.observers.get(i);
        QueryController queryController = (QueryController)queryControllerRef.get();
        if(queryController != null) {
          queryController.finishQuery();
        }
      }

    }
  }
}

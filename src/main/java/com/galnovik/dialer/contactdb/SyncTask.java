/*
 * Runs syncContacts on a background thread and, back on the main thread, calls startQuery on each
 * live QueryController. Because forceSync is passed as false, a true result means rows were
 * actually deleted or inserted.
 */
package com.galnovik.dialer.contactdb;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

final class SyncTask extends AsyncTask {
  final ContactDatabase owner;

  SyncTask(ContactDatabase owner) {
    this.owner = owner;
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    return Boolean.valueOf(this.owner.syncContacts(false));
  }

  @Override
  protected final void onPostExecute(Object result) {
    if(((Boolean)result).booleanValue()) {
      synchronized (this.owner.observers) {
        for(int i = 0; i < this.owner.observers.size(); ++i) {
          WeakReference observerRef = (WeakReference)this.owner.observers.get(i);
          QueryController observer = (QueryController)observerRef.get();
          if(observer != null) {
            observer.startQuery();
          }
        }

      }
    }
  }
}

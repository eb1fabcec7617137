/*
 * Loads a cursor in the background and keeps it current by registering itself with ContactDatabase
 * as a query controller. startQuery and finishQuery both mark the content changed, which restarts
 * a load while the loader is started. The loader holds at most one cursor. It closes the previous
 * cursor after a replacement is delivered, and it closes results that arrive after a reset or a
 * cancellation.
 */
package com.galnovik.dialer.contactdb;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;

public abstract class ContactCursorLoader extends AsyncTaskLoader implements QueryController {
  protected Cursor cursor;

  public ContactCursorLoader(Context context) {
    super(context);
  }

  /**
   * The observer is removed first and added back only while the loader is live, so a reset loader
   * gets no further change callbacks and the list holds one entry for it.
   */
  private void replaceCursor(Cursor newCursor) {
    ContactDatabase.getInstance().unregisterObserver(this);
    if(this.isReset()) {
      closeCursor(newCursor);
    } else {
      Cursor oldCursor = this.cursor;
      this.cursor = newCursor;
      ContactDatabase.getInstance().registerObserver(this);
      if(this.isStarted()) {
        super.deliverResult(newCursor);
      }

      // The old cursor is closed only after the new one is delivered, and never when the same
      // cursor is redelivered, as onStartLoading does.
      if(oldCursor != null && oldCursor != newCursor) {
        closeCursor(oldCursor);
      }

    }
  }

  private static void closeCursor(Cursor cursor) {
    if(cursor != null) {
      cursor.close();
    }

  }

  @Override
  public void deliverResult(Object newCursor) {
    this.replaceCursor((Cursor)newCursor);
  }

  @Override
  public final void startQuery() {
    this.onContentChanged();
  }

  @Override
  public final void finishQuery() {
    this.onContentChanged();
  }

  @Override
  public void onCanceled(Object cursor) {
    super.onCanceled(cursor);
    closeCursor((Cursor)cursor);
  }

  @Override
  protected void onReset() {
    this.cancelLoad();
    ContactDatabase.getInstance().unregisterObserver(this);
    if(this.cursor != null) {
      closeCursor(this.cursor);
      this.cursor = null;
    }

  }

  @Override
  protected void onStartLoading() {
    if(this.cursor != null) {
      this.replaceCursor(this.cursor);
    }

    // takeContentChanged also clears a change flagged by onContentChanged while the loader was
    // stopped.
    if(this.takeContentChanged() || this.cursor == null) {
      this.forceLoad();
    }

  }

  @Override
  protected void onStopLoading() {
    this.cancelLoad();
  }


}

/*
 * Callback that the clear-call-log flow fires after deleting the log, so the listener can reload.
 */
package com.galnovik.dialer.calllog;

public interface CallLogClearListener {
    public abstract void onCallLogCleared();
}

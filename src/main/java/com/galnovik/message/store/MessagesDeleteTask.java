package com.galnovik.message.store;

import android.os.AsyncTask;

import com.bluefay.a.h;
import com.galnovik.message.MessageErrorReporter;

import java.util.Set;

/**
 * Deletes messages of a thread in the background; ThreadStore's form deletes whole threads.
 */
class MessagesDeleteTask extends AsyncTask {
    private final MessageStore store;
    private final long threadId;
    private final h callback;

    MessagesDeleteTask(MessageStore store, long threadId, h callback) {
        this.store = store;
        this.threadId = threadId;
        this.callback = callback;
    }

    /** Deletes the ids; true when rows went. */
    boolean delete(Set ids) {
        return store.deleteMessages(threadId, ids);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        boolean deleted = delete((Set) params[0]);
        if (deleted) {
            MessageErrorReporter.update();
        }
        return deleted;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (callback != null) {
            callback.a(((Boolean) result) ? 1 : 0, null, null);
        }
    }
}

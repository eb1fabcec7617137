package com.galnovik.message.sms;

import android.os.AsyncTask;

import java.util.Set;

/**
 * Marks messages of a thread read in the background (all of them when the ids are null or empty).
 */
final class ThreadReadUpdateTask extends AsyncTask {
    private final SmsMmsRepository repository;
    private final long threadId;

    ThreadReadUpdateTask(SmsMmsRepository repository, long threadId) {
        this.repository = repository;
        this.threadId = threadId;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return repository.syncUpdateThreadRead(threadId, (Set) params[0], true);
    }
}

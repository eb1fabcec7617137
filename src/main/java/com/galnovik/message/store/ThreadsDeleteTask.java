package com.galnovik.message.store;

import android.os.AsyncTask;

import com.bluefay.a.h;
import com.galnovik.message.MessageErrorReporter;
import com.galnovik.message.sms.SmsMmsRepository;

import java.util.Set;

/**
 * Deletes whole threads in the background.
 */
final class ThreadsDeleteTask extends AsyncTask {
    private final SmsMmsRepository repository;
    private final h callback;

    ThreadsDeleteTask(SmsMmsRepository repository, h callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        boolean deleted = repository.deleteThreads((Set) params[0]);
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

package com.galnovik.message.sms;

import android.os.AsyncTask;

import com.bluefay.a.h;
import com.galnovik.message.model.ThreadItem;
import com.galnovik.message.store.ThreadStore;

import java.util.ArrayList;

/**
 * Loads all threads, newest first, with their recipients.
 */
final class ThreadsLoadTask extends AsyncTask {
    private final SmsMmsRepository repository;
    private final h callback;

    ThreadsLoadTask(SmsMmsRepository repository, h callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        ArrayList threads = new ArrayList(repository.loadThreads());
        for (Object thread : threads) {
            ThreadStore.fillRecipients((ThreadItem) thread);
        }
        return threads;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (callback != null) {
            callback.a(1, null, result);
        }
    }
}

package com.galnovik.message.sms;

import android.os.AsyncTask;

import com.bluefay.a.h;
import com.galnovik.message.model.ThreadItem;
import com.galnovik.message.store.ThreadStore;

import java.util.ArrayList;
import java.util.Set;

/**
 * Loads the threads with the given ids, with their recipients; ids without a thread are left out.
 */
final class ThreadsByIdsLoadTask extends AsyncTask {
    private final SmsMmsRepository repository;
    private final h callback;

    ThreadsByIdsLoadTask(SmsMmsRepository repository, h callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        ArrayList threads = new ArrayList();
        for (Object id : (Set) params[0]) {
            ThreadItem thread = repository.loadThread((Long) id);
            if (thread != null) {
                ThreadStore.fillRecipients(thread);
                threads.add(thread);
            }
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

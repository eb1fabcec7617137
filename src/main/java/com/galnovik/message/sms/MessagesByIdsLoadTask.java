package com.galnovik.message.sms;

import android.os.AsyncTask;

import com.bluefay.a.h;
import com.galnovik.message.model.MessageItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * Loads the messages of a thread that have the given ids, oldest first.
 */
final class MessagesByIdsLoadTask extends AsyncTask {
    private final SmsMmsRepository repository;
    private final long threadId;
    private final h callback;

    MessagesByIdsLoadTask(SmsMmsRepository repository, long threadId, h callback) {
        this.repository = repository;
        this.threadId = threadId;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Set ids = (Set) params[0];
        ArrayList messages = new ArrayList(repository.loadMessagesInThread(threadId, 0, -1));
        Iterator it = messages.iterator();
        while (it.hasNext()) {
            if (!ids.contains(((MessageItem) it.next()).getId())) {
                it.remove();
            }
        }
        return messages;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (callback != null) {
            callback.a(1, null, result);
        }
    }
}

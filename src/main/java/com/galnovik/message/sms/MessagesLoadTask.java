package com.galnovik.message.sms;

import android.os.AsyncTask;

import com.bluefay.a.h;

import java.util.ArrayList;

/**
 * Loads a page of a thread's messages, oldest first. Params: thread id, offset, limit. The callback's
 * code is 1 when older messages follow the page, its data the list.
 */
final class MessagesLoadTask extends AsyncTask {
    private final SmsMmsRepository repository;
    private final h callback;
    private boolean hasMore;

    MessagesLoadTask(SmsMmsRepository repository, h callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        long threadId = (Long) params[0];
        long offset = (Long) params[1];
        long limit = (Long) params[2];
        hasMore = repository.hasSmsInThread(threadId, offset, limit) || repository.hasMmsInThread(threadId, offset, limit);
        return new ArrayList(repository.loadMessagesInThread(threadId, offset, limit));
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (callback != null) {
            callback.a(hasMore ? 1 : 0, null, result);
        }
    }
}

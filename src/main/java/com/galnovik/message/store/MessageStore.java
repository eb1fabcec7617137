package com.galnovik.message.store;

import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;

import com.bluefay.a.h;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.model.ThreadItem;

import java.util.Set;

/**
 * Where messages and threads are kept. The callbacks get their results on the main thread.
 */
public interface MessageStore {
    Uri insertMessage(MessageItem item);

    MessageItem loadMessage(String uri);

    ThreadItem loadThread(long threadId);

    boolean updateMessage(long messageId, ContentValues values);

    boolean deleteMessages(long threadId, Set ids);

    /** Loads a page of a thread: the callback's code is 1 when older messages follow, its data the list. */
    void asyncLoadMessages(long threadId, long offset, h callback);

    void asyncLoadMessagesByIds(long threadId, Set ids, h callback);

    void asyncLoadThreads(h callback);

    void asyncLoadThreadsByIds(Set threadIds, h callback);

    /** Marks the messages of the thread read: all of them when ids is null or empty. */
    void asyncUpdateThreadRead(long threadId, Set ids);

    /** The thread with its recipients, or null when there is none with that id. */
    default ThreadItem getThread(long threadId) {
        ThreadItem item = loadThread(threadId);
        if (item != null) {
            ThreadStore.fillRecipients(item);
        }
        return item;
    }

    default void loadMessages(long threadId, long offset, h callback) {
        asyncLoadMessages(threadId, offset, callback);
    }

    /** Deletes the messages (all of the thread when ids is null); the callback's code is 1 when rows went. */
    default void deleteMessages(long threadId, Set ids, h callback) {
        new MessagesDeleteTask(this, threadId, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Set[] { ids });
    }
}

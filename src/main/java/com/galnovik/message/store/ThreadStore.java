package com.galnovik.message.store;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.bluefay.a.h;
import com.galnovik.message.MessageApp;
import com.galnovik.message.model.ContactEntry;
import com.galnovik.message.model.ThreadItem;
import com.galnovik.message.sms.SmsMmsRepository;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The conversations: each with its recipients' addresses and names. Listeners get the list of all
 * threads, newest first, whenever one of them asks for it.
 */
public final class ThreadStore implements h {
    private final SmsMmsRepository repository;
    private final CopyOnWriteArrayList<h> listeners = new CopyOnWriteArrayList<h>();

    public ThreadStore(SmsMmsRepository repository) {
        this.repository = repository;
    }

    /** The thread with its recipients, or null when there is none with that id. */
    public ThreadItem getThread(long threadId) {
        return repository.getThread(threadId);
    }

    /** Deletes the threads in the background; the callback's code is 1 when rows went. */
    public void deleteThreads(Set threadIds, h callback) {
        new MessagesDeleteTask(repository, 0, callback) {
            @Override
            boolean delete(Set ids) {
                return repository.deleteThreads(ids);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Set[] { threadIds });
    }

    /** Adds the listener once and loads the threads for all listeners. */
    public void registerListener(h listener) {
        listeners.addIfAbsent(listener);
        repository.asyncLoadThreads(this);
    }

    /** Removes the listener; it gets no more thread lists. */
    public void unregisterListener(h listener) {
        listeners.remove(listener);
    }

    @Override
    public void a(int code, String message, Object data) {
        for (h listener : listeners) {
            listener.a(code, message, data);
        }
    }

    /**
     * Turns the thread's recipient_ids (ids of canonical addresses, joined with spaces) into its
     * addresses and names: a contact's name, else the address.
     */
    public static void fillRecipients(ThreadItem item) {
        if (item.recipientIds == null) {
            return;
        }
        ContentResolver resolver = com.bluefay.e.a_2.a().getContentResolver();
        String addresses = null;
        String names = null;
        ContactEntry first = null;
        for (String id : item.recipientIds.trim().split(" +")) {
            Cursor cursor = resolver.query(Uri.parse("content://mms-sms/canonical-address/" + id), null, null, null, null);
            String address = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    address = cursor.getString(cursor.getColumnIndex("address"));
                }
                cursor.close();
            }
            if (address == null) {
                continue;
            }
            ContactEntry contact = MessageApp.getContactStore().getContact(address);
            String name = contact != null ? contact.name : address;
            addresses = addresses == null ? address : addresses + "," + address;
            names = names == null ? name : names + "," + name;
            if (item.address == null) {
                item.address = address;
                first = contact;
            }
        }
        item.recipients = addresses;
        item.name = names;
        if (first != null && addresses.equals(item.address)) {
            item.contactUri = first.contactUri;
        }
    }
}

package com.galnovik.dialer.contact;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.bluefay.core.Callback;

import java.util.ArrayList;

/**
 * Deletes contacts (names[i] with numbers[i]) from a SIM card in the background, then tells the
 * callback: 1 when all went, else 0, with the count deleted.
 */
final class ContactDeleteTask extends AsyncTask {
    private final Context context;
    private final Uri simUri;
    private final ArrayList names;
    private final ArrayList numbers;
    private final Callback callback;

    /**
     * simUri null is the one card, content://icc/adn.
     */
    ContactDeleteTask(Context context, Uri simUri, ArrayList names, ArrayList numbers, Callback callback) {
        this.context = context;
        this.simUri = simUri != null ? simUri : Uri.parse("content://icc/adn");
        this.names = names;
        this.numbers = numbers;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        int deleted = 0;
        for (int i = 0; i < names.size(); i++) {
            // The SIM provider takes its own where clause, with the values written in it.
            String where = "tag='" + names.get(i) + "' AND number='" + numbers.get(i) + "'";
            deleted += context.getContentResolver().delete(simUri, where, null);
        }
        return Integer.valueOf(deleted);
    }

    @Override
    protected void onPostExecute(Object result) {
        int deleted = ((Integer) result).intValue();
        callback.onResult(deleted == names.size() ? 1 : 0, null, result);
    }
}

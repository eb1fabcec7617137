package com.galnovik.dialer.contact;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Reads the SIM card's contacts (_id, name, number); while the fragment searches, only those whose
 * name or number holds the search text.
 */
final class SimContactLoader extends AsyncTaskLoader {
    final SimMultiChoiceFragment fragment;
    private final Uri uri;

    SimContactLoader(SimMultiChoiceFragment fragment, Context context, Uri uri) {
        super(context);
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public Object loadInBackground() {
        Cursor sim = getContext().getContentResolver().query(uri, null, null, null, null);
        if (sim == null) {
            return null;
        }
        String query = fragment.searching ? fragment.searchQuery.toLowerCase() : null;
        MatrixCursor rows = new MatrixCursor(new String[] { "_id", "name", "number" });
        try {
            while (sim.moveToNext()) {
                String name = sim.getString(sim.getColumnIndex("name"));
                String number = sim.getString(sim.getColumnIndex("number"));
                if (query == null || String.valueOf(name).toLowerCase().contains(query)
                        || String.valueOf(number).contains(query)) {
                    rows.addRow(new Object[] { sim.getLong(sim.getColumnIndex("_id")), name, number });
                }
            }
        } finally {
            sim.close();
        }
        return rows;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }
}

/*
 * Looks up, on a background thread, the location NumberLocator gives for one query string. Each
 * start runs a new lookup, and a stop or reset cancels any lookup still running.
 */
package com.galnovik.dialer.dialer;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.galnovik.dialer.location.NumberLocator;

final class LookupLoader extends AsyncTaskLoader {
    private final String query;
    
    LookupLoader(Context context, String query) {
        super(context);
        this.query = query;
    }

    @Override
    public final Object loadInBackground() {
        return NumberLocator.getInstance().getLocation(this.query);
    }

    @Override
    protected final void onStartLoading() {
        // forceLoad on every start keeps no cached result, so each start repeats the lookup.
        forceLoad();
    }

    @Override
    protected final void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected final void onReset() {
        cancelLoad();
    }
}

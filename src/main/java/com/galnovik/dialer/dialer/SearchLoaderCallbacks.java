/*
 * Callbacks for loader id 1. Each restart builds a LookupLoader for the current input, and its
 * String result is either shown in the fragment's searchResult view or hides that view.
 */
package com.galnovik.dialer.dialer;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

final class SearchLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    
    final DialerFragment frag;

    SearchLoaderCallbacks(DialerFragment frag) {
        this.frag = frag;
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        // Reads the text at restart time through the package-private numberInput field.
        final String query = frag.numberInput.getText().toString();
        return new LookupLoader(frag.getActivity(), query);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        String result = (String) data;
        // A null or empty result hides the view rather than showing blank text.
        if (!TextUtils.isEmpty(result)) {
            frag.searchResult.setText(result);
            frag.searchResult.setVisibility(View.VISIBLE);
        } else {
            frag.searchResult.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onLoaderReset(Loader loader) {
        // A reset hides any earlier result.
        frag.searchResult.setVisibility(View.GONE);
    }
}

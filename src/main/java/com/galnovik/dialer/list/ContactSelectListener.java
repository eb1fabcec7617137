package com.galnovik.dialer.list;

import android.net.Uri;

/**
 * What the action button of a search result reports: its contact or, without one, its number.
 * Taps on the rows themselves go to the list's own item click.
 */
public interface ContactSelectListener {

    void onContactSelected(Uri contactUri);

    void onNumberSelected(String number);
}

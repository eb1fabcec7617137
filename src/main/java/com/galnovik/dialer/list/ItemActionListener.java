package com.galnovik.dialer.list;

import android.net.Uri;
import android.widget.ListView;

/**
 * What a PhotoCursorAdapter's rows report: a tap on a row, and a tap on its action button, which
 * carries the row's contact or, without one, its number.
 */
public interface ItemActionListener {

    void onItemClick(ListView listView, int position);

    void onUriSelected(Uri contactUri);

    void onNumberSelected(String number);
}

package com.galnovik.dialer.widget;

import android.view.MenuItem;

public interface PopupMenuListener {

    boolean onMenuItemSelected(MenuItem item);

    void onMenuDismissed();
}

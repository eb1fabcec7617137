package com.galnovik.dialer.widget;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The owner of a menu shown by a dialog: it hides items before the menu shows, and acts on the
 * chosen one. extras are the dialog's.
 */
public interface EditorMenuListener {

    void onPrepareMenu(Menu menu, Bundle extras);

    void onMenuItemSelected(MenuItem item, Bundle extras);
}

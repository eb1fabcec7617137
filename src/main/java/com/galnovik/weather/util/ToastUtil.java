/*
 * Shows short messages through one reused Toast, so a new call replaces the message on screen
 * instead of queueing another.
 */
package com.galnovik.weather.util;

import android.app.Application;
import android.widget.Toast;

public final class ToastUtil {
    private static Toast toast;

    public static void showMessage(Application app, int strId) {
        String msg = app.getString(strId);
        if (toast == null) {
            toast = Toast.makeText(app, msg, Toast.LENGTH_SHORT);
        }
        toast.cancel();
        toast.setText(msg);
        toast.show();
    }
}

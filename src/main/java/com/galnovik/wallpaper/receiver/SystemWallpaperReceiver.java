/*
 * Every wallpaper broadcast dispatches message 107001 through AppContext. The change is then
 * either absorbed by a pending internal flag or handed to a SystemWallpaperUpdateTask on a new
 * thread. setInternalFlag must be called before the change it marks. The flag is static, so it is
 * shared by every receiver instance in the process.
 */
package com.galnovik.wallpaper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.bluefay.message.AppContext;
import com.bluefay.util.Log2;

public final class SystemWallpaperReceiver extends BroadcastReceiver {

    private static boolean internalFlag;

    public static void setInternalFlag() {
        Log2.debug("setInternalFlag");
        internalFlag = true;
    }

    public static void clearInternalFlag() {
        Log2.debug("clearInternalFlag");
        internalFlag = false;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log2.debug(intent.getAction() + " mInternal:" + internalFlag);

        String id = null;

        Log2.debug("updateSystemWallpaper id:" + id);

        // The dispatch happens before the flag check, so listeners hear about every change,
        // flagged or not.
        Message msg = Message.obtain();
        msg.what = 107001;
        msg.obj = id;

        AppContext.getInstance().dispatch(msg);

        // An internal change only clears the flag instead of running the update task
        if (internalFlag) {
            internalFlag = false;
            return;
        }

        // The task runs on a plain background thread with the application context, so it does not
        // hold the receiver's short-lived context.
        updateTask = new SystemWallpaperUpdateTask(context.getApplicationContext());
        new Thread(updateTask).start();
    }

    private Runnable updateTask;

}

/*
 * Hands a wallpaper path to the app's message dispatcher as a message with code 107003, leaving
 * its handling to whatever listens for that code.
 */
package com.galnovik.wallpaper;

import android.os.Message;

import com.bluefay.app.AppComponent;
import com.bluefay.app.AppContext;
import com.bluefay.common.Log2;

public final class ExternalWallpaperSender extends AppComponent {

    public static void send(String path) {
        Log2.debug("addExternalWallpaper path:" + path);
        Message msg = Message.obtain();
        msg.what = 107003;
        msg.obj = path;
        AppContext.getDispatcher().dispatch(msg);
    }

}

/*
 * Passes a token reply on to HomeFragment. On message what 1 it takes the "token" string from the
 * data bundle and starts the avatar download with it; other codes go only to the superclass.
 */
package com.galnovik.cloud.ui;

import android.os.Handler;
import android.os.Message;

final class HomeTokenHandler extends Handler {
    final HomeFragment fragment;

    HomeTokenHandler(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String token = msg.getData().getString("token");
                com.bluefay.b.g.a("new token received");
                fragment.loadAvatar(token);
            break;
        };
        super.handleMessage(msg);
    }
}

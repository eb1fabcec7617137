/*
 * Receives token replies for ContactFragment. On message what 1 it stores the "token" string and,
 * when that string is null, requests a login through tokenCallback; otherwise it calls
 * refreshCloudInfo. Other message codes go only to the superclass.
 */
package com.galnovik.cloud.ui;

import android.os.Handler;
import android.os.Message;

final class ContactTokenHandler extends Handler {
    final ContactFragment fragment;

    ContactTokenHandler(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fragment.token = msg.getData().getString("token");
                if (fragment.token == null) {
                    fragment.accountManager.requestLogin(fragment.tokenCallback);
                } else {
                    fragment.refreshCloudInfo();
                }
            break;
        };
        super.handleMessage(msg);
    }
}

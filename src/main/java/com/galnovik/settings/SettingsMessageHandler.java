/*
 * Listens for one message id and, when the carried Intent's data host is "588", opens
 * ApplicationsFragment inside a FragmentActivity from the application context.
 */
package com.galnovik.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import bluefay.app.FragmentActivity;

import com.android.settings.applications.ApplicationsFragment;
import com.bluefay.app.AppContext;
import com.bluefay.app.MessageHandler;
import com.bluefay.core.Log2;
import com.bluefay.util.AppUtils;

public final class SettingsMessageHandler extends MessageHandler {

    public SettingsMessageHandler() {
        registerMessage(100005);
    }

    @Override
    public final void handleServiceMessage(Message msg) {
        int type = msg.what;
        Log2.debug("handleServiceMessage what:" + type);
        switch (type) {
            case 100005:
                // msg.obj is expected to be an Intent; one with no data URI leaves host null, so
                // the equals check fails and nothing is launched.
                Intent intent = (Intent) msg.obj;
                String host = null;
                if (intent.getData() != null) {
                	host = intent.getData().getHost();
                }
                if ("588".equals(host)) {
                    Context context = AppContext.getAppContext();
                    Intent appsIntent = new Intent(context, FragmentActivity.class);
                    // NEW_TASK is needed because the activity is started from the application
                    // context rather than from an Activity.
                    appsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appsIntent.putExtra("fragment",
                            ApplicationsFragment.class.getName());
                    AppUtils.startActivity(context, appsIntent);
                }
                break;
        }
    }
}

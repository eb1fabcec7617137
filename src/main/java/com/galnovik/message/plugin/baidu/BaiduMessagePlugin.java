/*
 * Routes outgoing messages and inbound pulls for this plugin to background tasks that run on
 * AsyncTask's shared thread pool. loadFromBundle restores the user id and, when an account with a
 * token exists, hands that token to the server API, so it should run before any send or pull that
 * needs the token. sendMessage picks a task by the item's type, and pullMessages passes two stored
 * preference values to the pull task.
 */
package com.galnovik.message.plugin.baidu;

import android.accounts.Account;
import android.os.AsyncTask;
import android.os.Bundle;

import com.bluefay.app.AppContext;
import com.bluefay.core.Log2;
import com.galnovik.message.MessageApp;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.plugin.MessagePlugin;
import com.galnovik.message.plugin.SendCallback;
import com.galnovik.os.AppDirectories;
import com.galnovik.os.account.AccountHelper;

public class BaiduMessagePlugin implements MessagePlugin {
    private int userId;

    public BaiduMessagePlugin() {
    }

    @Override
    public final int getUserId() {
        return userId;
    }

    @Override
    public final void loadFromBundle(Bundle state) {
        // The id changes only when the bundle has the key; otherwise the earlier value stays,
        // which is zero on a fresh instance.
        if (state.containsKey("user_id")) {
            userId = state.getInt("user_id");
        }
        AccountHelper accountHelper = new AccountHelper(AppContext.getContext());
        Account account = accountHelper.getAccount();
        if (account != null) {
            String token = accountHelper.getToken(account);
            if (token != null) {
                MessageApp.getServerApi().setToken(token);
            }
        }
    }

    @Override
    public final void sendMessage(MessageItem item, SendCallback listener) {
        Log2.debug("send:" + item);
        // The listener may be null. The start notice fires before the type check, so types other
        // than 4 and 5 still get it even though no task is started for them.
        if (listener != null) {
            listener.onSendStart(item);
        }
        if (item.getType() == 4) {
            new SendMessageTask(listener).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, new MessageItem[]{item});
        } else if (item.getType() == 5) {
            new SendMmsTask(listener).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, new MessageItem[]{item});
        }
    }

    @Override
    public final void pullMessages() {
        // Both values come from stored preferences and fall back to a default when none was saved;
        // they are passed as user id, then channel id.
        String oldUserId = AppDirectories.readPref(
                "baidu_userId", "");
        String oldChannelId = AppDirectories.readPref(
                "baidu_channelId", "");

        new PullMessageTask().executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, new String[]{oldUserId, oldChannelId});
    }
}

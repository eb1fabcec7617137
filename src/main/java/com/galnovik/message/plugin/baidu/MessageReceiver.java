/*
 * Receives callbacks from the Baidu Frontia push service. A successful bind saves the push user id
 * and channel id with the account token, and unbind clears that binding. Pushed messages are
 * parsed and handed to the shared helper only while the bind state says bound. Tag callbacks just
 * log their outcome, and a notification click parses the custom content as JSON.
 */
package com.galnovik.message.plugin.baidu;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.bluefay.app.AppContext;
import com.bluefay.core.Log2;
import com.galnovik.message.MessageErrorReporter;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.push.PushBindState;
import com.galnovik.os.account.AccountHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends FrontiaPushMessageReceiver {

    @Override
    public void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
        Log2.debug("onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId
                + " channelId=" + channelId + " requestId=" + requestId);

        // errorCode 0 means the service bound successfully; any other code is reported with the
        // service's own code.
        if (errorCode == 0) {
            AccountHelper accountHelper = new AccountHelper(AppContext.getContext());
            Account account = accountHelper.getAccount();
            // With no account, or an account without a token, the binding is not saved, and the
            // failure is reported with the local codes 1000 and 1001 respectively.
            if (account == null) {
                MessageErrorReporter.report(1000, "Account is empty");
                return;
            }

            String token = accountHelper.getToken(account);
            if (token == null) {
                MessageErrorReporter.report(1001, "Token is empty");
                return;
            }

            // The token is saved together with the push ids, so all three are stored in one call.
            PushBindState.saveBinding(userId, channelId, token);
        } else {
            MessageErrorReporter.report(errorCode, "Baidu bind error");
        }
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        Log2.debug("onUnbind errorCode=" + errorCode + " requestId = " + requestId);
        // The binding is cleared whatever errorCode holds, including a failed unbind.
        PushBindState.clearBinding();
    }

    @Override
    public void onSetTags(Context context, int errorCode, List sucessTags, List failTags,
            String requestId) {
        Log2.debugFormat("onSetTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags="
                + failTags + " requestId=" + requestId);
    }

    @Override
    public void onDelTags(Context context, int errorCode, List sucessTags, List failTags,
            String requestId) {
        Log2.debugFormat("onDelTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags="
                + failTags + " requestId=" + requestId);
    }

    @Override
    public void onListTags(Context context, int errorCode, List tags, String requestId) {
        Log2.debugFormat("onListTags errorCode=" + errorCode + " tags=" + tags);
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        Log2.debug("Baidu push onMessage");
        // Messages that arrive while not bound are ignored here rather than stored.
        if (PushBindState.isBound()) {
            MessageItem messageItem = BaiduMessageHelper.parseMessage(message, customContentString, null);
            BaiduMessageHelper.processItem(messageItem);
        }
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description,
            String customContentString) {
        Log2.debug("\u901a\u77e5\u70b9\u51fb title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString);

        // A null or empty custom string is skipped. Malformed JSON is caught and its stack trace
        // printed, so a bad payload does not escape the callback. "mykey" is read only when it is
        // present and not JSON null.
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                String myvalue = null;
                if (!customJson.isNull("mykey")) {
                    myvalue = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Sends a text message through the server, which relays it by push to the recipient's address. The
 * background step checks connectivity and the push binding, wraps the body and a small
 * custom_content object as JSON, posts it as the msg_text form field to the send URL for the
 * address, and reads retcode from the reply. On the UI thread an item at status 4 is set to 2 on
 * success or 5 on failure, and the optional listener receives the code and the item.
 */
package com.galnovik.message.plugin.baidu;

import android.os.AsyncTask;

import com.bluefay.android.Callback;
import com.bluefay.android.NetUtils;
import com.bluefay.app.AppContext;
import com.bluefay.core.Http;
import com.bluefay.core.Log2;
import com.galnovik.message.MessageApp;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.push.PushBindState;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendMessageTask extends AsyncTask {
    private Callback listener;
    private MessageItem messageItem;

    public SendMessageTask(Callback cb) {
        listener = cb;
    }

    private Integer sendMessage(MessageItem... items) {
        // The item is kept in a field because onPostExecute needs it; it is set before the early
        // returns, so it is never null there.
        messageItem = items[0];

        if (!NetUtils.isConnected(AppContext.getContext())) {
            return 10;
        }

        // 10000 marks an unbound device; connectivity is checked first, so offline returns 10
        // instead.
        if (!PushBindState.isBound()) {
            return 10000;
        }

        boolean needAck = false;
        long ack = 0;
        if (messageItem instanceof BaiduMessageItem) {
            BaiduMessageItem msg = (BaiduMessageItem) messageItem;
            ack = msg.getAck();
            if (ack > 0) {
                needAck = true;
            }
        }

        JSONObject json = new JSONObject();
        String content;
        try {
            json.put("description", messageItem.getBody());

            JSONObject customJson = new JSONObject();
            customJson.put("s", "1");

            // A positive ack takes the place of the item id, and only then may a file be attached;
            // any other message carries its id and no file. With ack 42 and no file,
            // custom_content becomes {"s":"1","ack":42}.
            if (needAck) {
                customJson.put("ack", ack);
                if (messageItem.getFile() != null) {
                    customJson.put("file", messageItem.getFile());
                }
            } else {
                customJson.put("id", messageItem.getId());
            }

            json.put("custom_content", customJson);

            content = json.toString();
        } catch (JSONException e) {
            Log2.error(e.getMessage());
            e.printStackTrace();
            return 30;
        }

        String address = messageItem.getAddress();
        Log2.info("address:%s, text:%s", messageItem.getAddress(), content);

        // The plus is stripped only for the URL, so "+123" is sent to "123" while the item keeps
        // its address.
        if (address.startsWith("+")) {
            address = address.substring(1);
        }

        String url = MessageApp.getServerApi().buildSendUrl(address);
        Log2.debugFormat("url:" + url);

        String postString = "msg_text=" + content;
        int retcode;

        Http http = new Http(url);
        byte[] body = null;
        try {
            body = postString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If encoding fails the post is skipped, and the null reply counts as a network failure
        // (10).
        byte[] urlData = body != null ? http.post(body) : null;
        if (urlData != null && (urlData.length != 0)) {
            try {
                String jsonString = new String(urlData, "UTF-8");
                Log2.debugFormat("json=%s", jsonString);
                JSONObject resultJson = new JSONObject(jsonString);
                retcode = resultJson.getInt("retcode");
                String retmsg = resultJson.getString("retmsg");
                Log2.debugFormat("retcode=%d,retmsg=%s", retcode, retmsg);

            } catch (UnsupportedEncodingException e) {
                retcode = 30;
                Log2.logException(e);
            } catch (JSONException e) {
                retcode = 30;
                Log2.logException(e);
            }
        } else {
            retcode = 10;
            Log2.error("data is null or empty");
        }

        return retcode;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return sendMessage((MessageItem[]) params);
    }

    @Override
    protected final void onPostExecute(Object arg) {
        Integer result = (Integer) arg;
        Log2.debugFormat("onPostExecute");

        // Items whose status is not 4 are left unchanged in the store, whatever the result.
        if (messageItem.getStatus() == 4) {
            if (result == 1) {
                MessageApp.getMessageStore().setStatus(messageItem.getId(),
                        2);
            } else {
                MessageApp.getMessageStore().setStatus(messageItem.getId(),
                        5);
            }
        }

        if (listener != null) {
            listener.onResult(result, null, messageItem);
        }
    }
}

/*
 * Sends a multimedia message in two server calls. It uploads the first part's file as multipart
 * data to obtain a hosted file URL, then posts a push message to the recipient's send URL whose
 * custom_content carries that URL and the part's MIME type. Checks run first, in order: item
 * class, connectivity, push binding, and at least one part. On the UI thread an item at status 4
 * gets MMS status 2 on success or 5 on failure, and the optional listener receives the code and
 * the item.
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
import com.galnovik.message.model.MmsItem;
import com.galnovik.message.model.MmsPartItem;
import com.galnovik.message.push.PushBindState;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendMmsTask extends AsyncTask {
    private Callback listener;
    private MessageItem messageItem;

    public SendMmsTask(Callback cb) {
        listener = cb;
    }

    private Integer sendMms(MessageItem... items) {
        messageItem = items[0];
        // 10001 is returned both for an item that is not an MmsItem and for an MMS with no parts,
        // so callers cannot tell the two apart.
        if (!(messageItem instanceof MmsItem)) {
            return 10001;
        }

        if (!NetUtils.isConnected(AppContext.getContext())) {
            return 10;
        }

        if (!PushBindState.isBound()) {
            return 10000;
        }

        MmsItem mms = (MmsItem) messageItem;
        if (mms.getPartCount() == 0) {
            return 10001;
        }

        // Only the first part is uploaded and described; any further parts are not sent.
        MmsPartItem part = mms.getPart(0);
        Log2.debugFormat("part:" + part);

        List filePaths = new ArrayList();
        filePaths.add(part.uri);

        List contentTypes = new ArrayList();
        contentTypes.add(part.contentType);

        String url = MessageApp.getServerApi().buildMmsUrl();

        // A null upload reply returns 10003, the same code used when the reply holds no file URL,
        // and no message is sent.
        String json = BaiduMessageHelper.postMultipartFiles(AppContext.getContext(), url, "utf-8", filePaths, contentTypes);
        if (json == null) {
            return 10003;
        }

        String fileUrl = null;

        try {
            Log2.debugFormat("json=%s", json);
            JSONObject obj = new JSONObject(json);
            int retcode = obj.getInt("retcode");
            String retmsg = obj.getString("retmsg");
            Log2.debugFormat("retcode=%d,retmsg=%s", retcode, retmsg);
            // The file URL is taken only when retcode is 1; otherwise, or on a JSON error, fileUrl
            // stays null and the task stops with 10003.
            if (retcode == 1) {
                fileUrl = obj.getString("data");
            }
        } catch (JSONException e) {
            Log2.logException(e);
        }

        if (fileUrl == null) {
            return 10003;
        }

        JSONObject fullJson = new JSONObject();
        String content;
        try {
            fullJson.put("description", messageItem.getBody());

            JSONObject customJson = new JSONObject();
            customJson.put("s", "1");
            // An MMS always carries its own id and the uploaded file, never an ack, unlike a text
            // message with a positive ack.
            customJson.put("id", messageItem.getId());
            customJson.put("file", fileUrl);
            customJson.put("mime", part.getContentType());

            fullJson.put("custom_content", customJson);

            content = fullJson.toString();
        } catch (JSONException e) {
            Log2.logException(e);
            return 30;
        }

        String address = messageItem.getAddress();
        Log2.info("address:%s, text:%s", messageItem.getAddress(), content);

        // The plus is stripped only for the URL; the item keeps its original address.
        if (address.startsWith("+")) {
            address = address.substring(1);
        }

        url = MessageApp.getServerApi().buildSendUrl(address);
        Log2.debugFormat("url:" + url);
        Http http = new Http(url);
        int retcode;

        String postString = "msg_text=" + content;

        byte[] body = null;
        try {
            body = postString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log2.logException(e);
        }

        // If encoding failed the post is skipped, and the null reply counts as a network failure
        // (10); an unreadable reply gives 30.
        byte[] urlData = body != null ? http.post(body) : null;
        if (urlData != null && (urlData.length != 0)) {
            try {
                json = new String(urlData, "UTF-8");
                Log2.debugFormat("json=%s", json);
                JSONObject obj = new JSONObject(json);
                retcode = obj.getInt("retcode");
                String retmsg = obj.getString("retmsg");
                Log2.debugFormat("retcode=%d,retmsg=%s", retcode, retmsg);
            } catch (UnsupportedEncodingException e) {
                retcode = 30;
                Log2.logException(e);
            } catch (JSONException e) {
                retcode = 30;
                Log2.logException(e);
            }
        } else {
            Log2.error("data is null or empty");
            retcode = 10;
        }

        return retcode;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return sendMms((MessageItem[]) params);
    }

    @Override
    protected final void onPostExecute(Object arg) {
        Integer result = (Integer) arg;
        Log2.debugFormat("onPostExecute");

        // Only items at status 4 are updated, and through setMmsStatus rather than the text
        // setStatus, so each kind's status is written to its own record.
        if (messageItem.getStatus() == 4) {
            if (result == 1) {
                MessageApp.getMessageStore().setMmsStatus(messageItem.getId(),
                        2);
            } else {
                MessageApp.getMessageStore().setMmsStatus(messageItem.getId(),
                        5); 
            }
        }

        if (listener != null) {
            listener.onResult(result, null, messageItem);
        }
    }
}

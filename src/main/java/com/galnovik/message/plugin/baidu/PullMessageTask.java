/*
 * Fetches the messages the server holds for this device, sends their ids to the server's message
 * query URL, and hands each parsed item to the shared message helper. doInBackground downloads the
 * pull reply, turns it into message items tagged with their server ids, and joins those ids for
 * the second request. onPostExecute, on the UI thread, processes every parsed item and informs an
 * optional listener. The parsed list lives in a field so both steps share it; it stays null when
 * the task returns before parsing.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PullMessageTask extends AsyncTask {
    private Callback listener = null;
    private List messages;

    /**
     * One id is sent bare; two or more go as a JSON array string, so ids "a" and "b" become
     * ["a","b"]. An empty list gives null, which skips the second request.
     */
    private static String joinMessageIds(List messages) {
        int count = messages.size();
        String joined;
        if (count == 1) {
            BaiduMessageItem msg = (BaiduMessageItem) messages.get(0);
            joined = msg.getMsgId();
        } else if (count > 1) {
            JSONArray ids = new JSONArray();
            for (int i = 0; i < count; i++) {
                BaiduMessageItem msg = (BaiduMessageItem) messages.get(i);
                ids.put(msg.getMsgId());
            }
            joined = ids.toString();
        } else {
            joined = null;
        }
        return joined;
    }

    /**
     * A retcode other than 1, or data without response_params, gives an empty list. A JSON error
     * stops parsing but keeps items already added, because the list is returned outside the try; a
     * missing "data" object likewise ends in an empty list.
     */
    private static List parseMessages(String json) {
        Log2.debug("json:" + json);

        List messages = new ArrayList();

        try {
            JSONObject obj = new JSONObject(json);
            int retcode = obj.getInt("retcode");
            String retmsg = obj.getString("retmsg");
            Log2.debugFormat("retcode=%d,retmsg=%s", retcode, retmsg);

            if (retcode == 1) {
                JSONObject data = obj.getJSONObject("data");
                if (data.has("response_params")) {

                    JSONObject responeParams = data
                            .getJSONObject("response_params");
                    int total_num = responeParams.getInt("total_num");

                    JSONArray msgArrayJson = responeParams
                            .getJSONArray("messages");
                    int arrayLen = msgArrayJson.length();
                    for (int i = 0; i < arrayLen; i++) {
                        JSONObject myMsg = msgArrayJson.getJSONObject(i);
                        // Each entry needs both "data" and "msg_id"; a missing one throws and ends
                        // the loop, keeping the earlier entries.
                        String msg_data = myMsg.getString("data");
                        String msgId = myMsg.getString("msg_id");

                        MessageItem msg = BaiduMessageHelper.parseMessage(
                                msg_data, null, null);
                        // Entries the helper cannot parse come back null and are skipped; the cast
                        // expects the helper to return a BaiduMessageItem for these payloads.
                        if (msg != null) {
                            ((BaiduMessageItem) msg).setMsgId(msgId);
                            messages.add(msg);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Log2.logException(e);
        }

        return messages;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        String[] args = (String[]) params;
        String userId = args[0];
        String channelId = args[1];
        Log2.debug("PullMessageTask start " + "user_id:" + userId
                + " channel_id:" + channelId);

        if (!NetUtils.isConnected(AppContext.getContext())) {
            Log2.error("PullMessageTask ERROR_NETWORK");
            return 10;
        }

        String url = MessageApp.getServerApi().buildPullUrl();
        Log2.debugFormat("url:" + url);

        int retCode;

        String json = Http.fetchString(url);
        // A null reply counts as a network failure (10), while an empty string counts as a bad
        // reply (30).
        if (json == null) {
            Log2.error("data is null or empty");
            retCode = 10;
        } else if (json.length() == 0) {
            Log2.error("data is invalid json");
            retCode = 30;
        } else {
            messages = parseMessages(json);
            String msgids = joinMessageIds(messages);
            Log2.debugFormat("msgids:" + msgids);

            if (msgids != null) {
                json = Http.fetchString(MessageApp.getServerApi().buildMessageQueryUrl(msgids));
                Log2.debugFormat("json:" + json);
            }

            // The result is 1 once a non-empty reply was read, even if parsing found no messages;
            // the reply to the id request is logged and does not change the result.
            retCode = 1;
        }

        return retCode;
    }

    @Override
    protected final void onPostExecute(Object arg) {
        Integer result = (Integer) arg;
        Log2.debugFormat("onPostExecute");

        // messages is still null when doInBackground returned early, so nothing is processed then,
        // and the listener receives null.
        if (messages != null) {
            for (Object o : messages) {
                MessageItem msg = (MessageItem) o;
                BaiduMessageHelper.processItem(msg);
            }

        }

        if (listener != null) {
            listener.onResult(result, null, messages);
        }
    }
}

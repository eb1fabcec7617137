/*
 * Asks the server to bind this device for push and, on success, marks push as bound and pulls
 * pending messages. The background step checks connectivity, fetches the bind URL built from the
 * user id, and reads retcode from the JSON reply. The UI-thread step acts on that code, informs an
 * optional listener and reports the result. Codes follow the pattern shared by these tasks: 1 for
 * success, 10 for no network or an empty reply, and 30 for an unreadable reply.
 */
package com.galnovik.message.plugin.baidu;

import android.os.AsyncTask;

import com.bluefay.android.Callback;
import com.bluefay.android.NetUtils;
import com.bluefay.app.AppContext;
import com.bluefay.core.Http;
import com.bluefay.core.Log2;
import com.galnovik.message.MessageApp;
import com.galnovik.message.MessageErrorReporter;
import com.galnovik.message.push.PushBindState;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class BindDeviceTask extends AsyncTask {
    private Callback listener = null;


    /**
     * Expects at least two ids, user id then channel id; the channel id is only logged. The
     * server's retcode is returned unchanged, so any value it sends reaches onPostExecute.
     */
    private static Integer bindDevice(String... ids) {
        String userId = ids[0];
        String channelId = ids[1];
        Log2.debug("BindDeviceTask start " + "user_id:" + userId
                + " channel_id:" + channelId);

        if (!NetUtils.isConnected(AppContext.getContext())) {
            return 10;
        }

        String url = MessageApp.getServerApi().buildBindUrl(userId);
        Log2.debugFormat("url:" + url);

        int retcode;

        // A null reply and a zero-length reply are both treated as a network failure (10), not as
        // a parse error.
        byte[] urlData = Http.fetchBytes(url);
        if (urlData != null && (urlData.length != 0)) {
            try {
                String json = new String(urlData, "UTF-8");
                Log2.debugFormat("json=%s", json);
                JSONObject obj = new JSONObject(json);
                retcode = obj.getInt("retcode");
                String retmsg = obj.getString("retmsg");
                Log2.info("retcode=%d,retmsg=%s", retcode, retmsg);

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
        // The cast holds only if the task was started with String arguments, so that the varargs
        // array is a String[].
        return bindDevice((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object arg) {
        Integer result = (Integer) arg;
        Log2.debugFormat("onPostExecute");
        // Only retcode 1 marks the push state as bound; the messages waiting on the server are then
        // pulled, so that their acks go out bound.
        if (result == 1) {
            PushBindState.setBound(true);
            MessageApp.getMessageManager().pullMessages();
        }
        if (listener != null) {
            listener.onResult(result, null, null);
        }

        // Every result is reported here, success included, after the listener has been told.
        MessageErrorReporter.report(result, null);
    }
}

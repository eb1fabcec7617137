/*
 * Runs the push unbind request off the main thread and reports its result code. requestUnbind
 * checks connectivity, fetches the configured unbind URL and returns the "retcode" from the JSON
 * reply; it returns 10 when there is no network or the reply is empty, and 30 on decoding or JSON
 * errors. onPostExecute, on the main thread, clears the bound flag when the code is 1, runs the
 * callback if one is set, and dispatches message 105009 with the code in arg1.
 */
package com.galnovik.message.plugin.baidu;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.bluefay.android.Callback;
import com.bluefay.android.NetworkUtils;
import com.bluefay.core.AppContext;
import com.bluefay.util.HttpUtils;
import com.bluefay.util.Log2;
import com.galnovik.message.MessageApp;
import com.galnovik.message.push.PushBindState;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除Baidu设备绑定任务类
 */
public final class UnbindDeviceTask extends AsyncTask {
    private Callback callback = null;

    private static Integer requestUnbind() {
        Log2.debug("UnBindDeviceTask doInBackground");
        // 1. 先检查网络是否连接
        Context context = AppContext.getContext();
        if (!NetworkUtils.isNetworkConnected(context)) {
            return 10;
        }

        // 2.发送解绑设备请求
        String url = MessageApp.getPushConfig().getUnbindUrl();
        Log2.debug("url:" + url);
        byte[] data = HttpUtils.get(url);

        if (data == null || data.length == 0) {
            Log2.warn("data is null or empty");
            return 10;
        }

        // 3. 解析响应结果
        String json;
        try {
            json = new String(data, "UTF-8");
            Log2.debug("json=%s", json);
            JSONObject jo = new JSONObject(json);
            
            // If either "retcode" or "retmsg" is missing, a JSONException is thrown and the result
            // is 30, even when retcode itself was readable.
            int retcode = jo.getInt("retcode");
            String retmsg = jo.getString("retmsg");
            Log2.info("retcode=%d,retmsg=%s", retcode, retmsg);
            return retcode;
        } catch (UnsupportedEncodingException e) {
            Log2.error(e);
            return 30;
        } catch (JSONException e) {
            Log2.error(e);
            return 30;
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return requestUnbind();
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        // requestUnbind always returns an Integer on every path, so this cast holds.
        int errcode = (Integer) result;
        Log2.debug("onPostExecute");

        if (errcode == 1) {
            // 返回码为1时,重置绑定状态
            PushBindState.setBound(false);
        }

        if (callback != null) {
            callback.run(errcode, null, null);
        }

        Message msg = Message.obtain();
        msg.what = 105009;
        msg.arg1 = errcode;
        msg.obj = null;
        AppContext.getMessageCenter().dispatch(msg);
    }
}

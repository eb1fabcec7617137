/*
 * Posts the device-info body to the version endpoint in the background and turns the JSON reply
 * into a result code and, for code 1, an UpdateInfo. doInBackground does the network work off the
 * main thread. onPostExecute then hands the code and the possibly null UpdateInfo to the callback
 * on the main thread.
 */
package com.galnovik.upgrade;

import android.os.AsyncTask;

import com.bluefay.app.AppContext;
import com.bluefay.core.HttpRequest;
import com.bluefay.core.Log2;
import com.bluefay.util.AppUtils;
import com.bluefay.util.Callback;
import com.galnovik.upgrade.model.UpdateInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class VersionCheckTask extends AsyncTask {

	/**
	 * Set only when the server returns retcode 1; otherwise it stays null when onPostExecute reads
	 * it after doInBackground finishes.
	 */
	private UpdateInfo updateInfo;
    private Callback callback;

    public VersionCheckTask(Callback callback) {
        this.callback = callback;
    }

    /**
     * Posts the request body to the url and parses the upgrade info. Returns the server's
     * retcode, 10 when there is no network or no response, 30 on encoding or parse errors.
     */
    private Integer requestUpgradeInfo(String... args) {
        String url = args[0];
        String post = args[1];
        Log2.debug("url:" + url + " post:" + post);
        Integer enCode = 10;
        // do/while(false) acts as a breakable block: each break jumps to the return with the code
        // chosen so far.
        do {
            if (!AppUtils.isNetworkAvailable(AppContext.getAppContext())) {
                enCode = 10;
                break;
            }
            HttpRequest request = new HttpRequest(url);
            byte[] data = null;
            try {
                // UTF-8 is a charset every Java platform must support, so data stays null only if
                // this call throws.
                data = post.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (data == null) {
                enCode = 30;
                break;
            }
            byte[] resp = request.post(data);
            if (resp != null && resp.length != 0) {
                try {
                    String json = new String(resp, "UTF-8");
                    Log2.debug("json=%s", json);
                    JSONObject responseResult = new JSONObject(json);
                    int retcode = responseResult.getInt("retcode");
                    String retmsg = responseResult.getString("retmsg");
                    Log2.debug("retcode=%d,retmsg=%s", retcode, retmsg);
                    // Whatever retcode the server sends becomes the result code, including values
                    // other than 1 that UpdateCallback does not act on.
                    enCode = retcode;
                    switch (retcode) {
						case 1:
							updateInfo = new UpdateInfo();
							// A retcode of 1 without a data object means no newer version. With
							// data, each listed key must exist, or getString or getLong throws and
							// the result becomes 30 with updateInfo already created.
							if (responseResult.has("data")) {
								updateInfo.hasUpdate = true;
								JSONObject data2 = responseResult.getJSONObject("data");
								updateInfo.versionText = data2.getString("version_text");
								// delta is fixed to false for every update parsed here.
								updateInfo.delta = false;
								updateInfo.path = data2.getString("version_url");
								updateInfo.version = data2.getString("version_code");
								updateInfo.targetSize = data2.getLong("version_size");
							} else {
								updateInfo.hasUpdate = false;
							}
							break;
					}
                } catch (UnsupportedEncodingException e) {
                	Log2.error(e);
                	enCode = 30;
                    break;
                } catch (JSONException e) {
                	Log2.error(e);
                	enCode = 30;
                    break;
                }
            } else {
                enCode = 10;
            }

        } while (false);
        return enCode;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // executeOnExecutor passed a String[] as the varargs array, so this cast holds; index 0 is
        // the url and index 1 the post body.
        return requestUpgradeInfo((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer code = (Integer) result;
        if (callback != null) {
            // Runs on the main thread; updateInfo is null unless the server answered with retcode
            // 1.
            callback.onResult(code ,null, updateInfo);
        }
    }

}

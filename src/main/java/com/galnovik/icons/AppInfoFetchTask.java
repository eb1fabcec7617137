/*
 * Posts a form body to a given address on a background thread, parses the JSON reply into AppInfo
 * records and hands a status plus the collected list to a Callback on the UI thread. The caller
 * passes the address and the body as two String parameters to execute. doInBackground forwards
 * them to fetchAppInfo, which does the network work and fills appInfos, and onPostExecute then
 * reports the result.
 */
package com.galnovik.icons;

import android.os.AsyncTask;

import com.bluefay.app.AppContext;
import com.bluefay.common.Callback;
import com.bluefay.common.NetworkUtils;
import com.bluefay.util.HttpRequest;
import com.bluefay.util.Log2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfoFetchTask extends AsyncTask {

	private Callback callback;

	/**
	 * Filled on the worker thread and read in onPostExecute; records parsed before a JSON error
	 * stay in the list.
	 */
	private List appInfos;

	public AppInfoFetchTask(Callback callback) {

		this.callback = callback;

		this.appInfos = (new ArrayList());
	}

	/**
	 * Returns 10 when offline or when the reply is empty, and 30 when the body cannot be encoded;
	 * otherwise it returns the reply's retcode, which stays 0 if parsing fails before retcode is
	 * read.
	 */
	private Integer fetchAppInfo(String... params) {
		Integer status;
		String url = params[0];
		String content = params[1];
		Log2.debug((new StringBuilder()).append("url:").append(url)
				.append(" post:").append(content).toString());
		if (!NetworkUtils.isConnected(AppContext.getContext())) {
			status = 10;
		} else {
			HttpRequest request = new HttpRequest(url);
			byte data[] = null;
			try {
				data = content.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			if (null == data) {
				status = 30;
			} else {
				data = request.post(data);
				if (null == data || data.length == 0) {
					status = 10;
				} else {
					int retcode = 0;
					try {
						String json = new String(data, "UTF-8");
						Log2.debug("json=%s", new Object[] { json });
						JSONObject jsonobject = new JSONObject(json);
						retcode = jsonobject.getInt("retcode");
						String retmsg = jsonobject.getString("retmsg");
						Log2.debug("retcode=%d,retmsg=%s", new Object[] {
								Integer.valueOf(retcode), retmsg });
						JSONArray array = jsonobject.getJSONArray("data");
						int length = array.length();
						// Each element needs package_name, class_name and url; a missing key
						// throws and ends the loop, keeping the earlier items.
						for (int i = 0; i < length; i++) {
							JSONObject object = array.getJSONObject(i);
							AppInfo appinfo = new AppInfo();
							appinfo.packageName = object
									.getString("package_name");
							appinfo.className = object.getString("class_name");
							appinfo.url = object.getString("url");
							appInfos.add(appinfo);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Items are kept even when retcode is not 1; the callback decides whether to
					// use them.
					status = retcode;
				}
			}
		}
		return status;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The cast holds because callers pass a String[] as the varargs array.
		return fetchAppInfo((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer status = (Integer) result;
		Log2.debug("onPostExecute", new Object[0]);
		if (null != this.callback) {
			// Runs on the UI thread; the extra argument is always null and the list is passed as
			// it stands.
			this.callback.onResult(status, null, this.appInfos);
		}
	}
}

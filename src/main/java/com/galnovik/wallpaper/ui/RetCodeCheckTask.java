package com.galnovik.wallpaper.ui;

import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the bytes that com.bluefay.b.d.a returns for a URL off the UI thread and reports the JSON
 * RetCode found there through callback, with a null message and result. An empty or null body
 * reports 10.
 */
public final class RetCodeCheckTask extends AsyncTask {
	private com.bluefay.a.h callback;

	private static Integer checkRetCode(String urls[]) {
		String url = urls[0];
		com.bluefay.b.g.a((new StringBuilder()).append("url:").append(url).toString(),
				new Object[0]);
		byte data[] = com.bluefay.b.d.a(url);
		Integer integer;
		if (data == null || data.length == 0)
			integer = Integer.valueOf(10);
		else {
			// Because retCode starts at 1, a body that cannot be parsed or lacks RetCode reports
			// 1. If RetCode was read but RetMessage is missing, the code already read is kept.
			int retCode = 1;
			try {
				String json = new String(data, "UTF-8");
				JSONObject jsonobject = new JSONObject(json);
				retCode = jsonobject.getInt("RetCode");
				String retMessage = jsonobject.getString("RetMessage");
				com.bluefay.b.g.a("retcode=%d,retmsg=%s",
						new Object[] { Integer.valueOf(retCode), retMessage });
			} catch (UnsupportedEncodingException unsupportedencodingexception) {
				unsupportedencodingexception.printStackTrace();
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
			}
			integer = Integer.valueOf(retCode);
		}
		return integer;
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		return checkRetCode((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object obj) {
		Integer integer = (Integer) obj;
		com.bluefay.b.g.a("onPostExecute", new Object[0]);
		if (callback != null)
			callback.a(integer.intValue(), null, null);
	}

}

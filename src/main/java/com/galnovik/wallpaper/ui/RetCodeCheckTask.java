package com.galnovik.wallpaper.ui;

import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the URL in params[0] and reports only its RetCode to the callback, with no result
 * object.
 */
public final class RetCodeCheckTask extends AsyncTask {
	private com.bluefay.a.h callback;

	private static Integer checkRetCode(String as[]) {
		String s = as[0];
		com.bluefay.b.g.a((new StringBuilder()).append("url:").append(s).toString(),
				new Object[0]);
		byte abyte0[] = com.bluefay.b.d.a(s);
		Integer integer;
		if (abyte0 == null || abyte0.length == 0)
			integer = Integer.valueOf(10);
		else {
			// Starts at 1, so a body that is not valid JSON or lacks RetCode reports 1; an empty
			// download reports 10.
			int i = 1;
			try {
				String s1 = new String(abyte0, "UTF-8");
				JSONObject jsonobject = new JSONObject(s1);
				i = jsonobject.getInt("RetCode");
				String s2 = jsonobject.getString("RetMessage");
				com.bluefay.b.g.a("retcode=%d,retmsg=%s",
						new Object[] { Integer.valueOf(i), s2 });
			} catch (UnsupportedEncodingException unsupportedencodingexception) {
				unsupportedencodingexception.printStackTrace();
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
			}
			integer = Integer.valueOf(i);
		}
		return integer;
	}

	@Override
	protected final Object doInBackground(Object aobj[]) {
		return checkRetCode((String[]) aobj);
	}

	@Override
	protected final void onPostExecute(Object obj) {
		Integer integer = (Integer) obj;
		com.bluefay.b.g.a("onPostExecute", new Object[0]);
		if (callback != null)
			callback.a(integer.intValue(), null, null);
	}

}

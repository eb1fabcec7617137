package com.galnovik.wallpaper.ui;

import android.os.AsyncTask;

import com.galnovik.wallpaper.model.CategoryItem;
import com.galnovik.wallpaper.model.WallpaperItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads one page of categories from the URL in params[0] and reports a status code plus the
 * parsed result to the callback on the UI thread.
 */
public final class CategoryListTask extends AsyncTask {
	private com.bluefay.a.h callback;
	private CategoryListResult result;

	public CategoryListTask(com.bluefay.a.h callback1) {
		callback = callback1;
	}

	/**
	 * Returns null on any JSON error. When RetCode is not 1 the result keeps the empty list from
	 * its constructor and hasNext stays false.
	 */
	private static CategoryListResult parseCategories(String s) {
		CategoryListResult categoryListResult = null;
		try {
			JSONObject jsonobject = new JSONObject(s);
			categoryListResult = new CategoryListResult();
			categoryListResult.retCode = jsonobject.getInt("RetCode");
			categoryListResult.retMessage = jsonobject.getString("RetMessage");
			com.bluefay.b.g.a("retcode=%d,retmsg=%s",
					new Object[] { Integer.valueOf(categoryListResult.retCode),
							categoryListResult.retMessage });
			if (categoryListResult.retCode == 1) {
				JSONObject jsonobject1 = jsonobject.getJSONObject("Info");
				JSONArray jsonarray = jsonobject1
						.getJSONArray("lstSubject");
				categoryListResult.hasNext = jsonobject1
						.getBoolean("HasNext");
				int i = jsonarray.length();
				ArrayList arraylist = new ArrayList(i);
				for (int j = 0; j < i; j++) {
					JSONObject jsonobject2 = jsonarray
							.getJSONObject(j);
					CategoryItem categoryitem = new CategoryItem(
							jsonobject2.getString("Subject"));
					categoryitem.page = jsonobject2
							.getInt("TotalNew");
					categoryitem.total = jsonobject2
							.getInt("TotalImage");
					categoryitem.count = jsonobject2
							.getInt("TotalSubscribe");
					fillTopImages(
							jsonobject2.getJSONArray("lstTopImage"),
							categoryitem.items);
					arraylist.add(categoryitem);
				}

				categoryListResult.categories = arraylist;
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			categoryListResult = null;
		}
		return categoryListResult;
	}

	private Integer fetchCategories(String[] s) {
		String s1 = s[0];
		com.bluefay.b.g.a((new StringBuilder()).append("doInBackground url:")
				.append(s1).toString(), new Object[0]);
		byte[] abyte0 = com.bluefay.b.d.a(s1);
		Integer integer;
		// Status codes: 10 for no data, 30 when parsing failed, 40 for RetCode 9010 through 9060,
		// otherwise 1; any other RetCode also yields 1 with an empty category list.
		if (abyte0 == null || abyte0.length == 0)
			integer = Integer.valueOf(10);
		else {
			try {
				String s2 = new String(abyte0, "UTF-8");
				result = parseCategories(s2);
			} catch (UnsupportedEncodingException unsupportedencodingexception) {
				unsupportedencodingexception.printStackTrace();
			}
			if (result == null)
				integer = Integer.valueOf(30);
			else if (result.retCode >= 9010 && result.retCode <= 9060)
				integer = Integer.valueOf(40);
			else
				integer = Integer.valueOf(1);
		}
		return integer;
	}

	/**
	 * Fills at most awallpaperitem.length slots; extra JSON entries are ignored and slots beyond
	 * the JSON length keep their previous contents.
	 */
	private static void fillTopImages(JSONArray jsonarray,
			WallpaperItem awallpaperitem[]) throws JSONException {
		int i = jsonarray.length();
		if (i >= awallpaperitem.length)
			i = awallpaperitem.length;

		for (int j = 0; j < i; j++) {
			JSONObject jsonobject = jsonarray.getJSONObject(j);
			WallpaperItem wallpaperitem = new WallpaperItem();
			wallpaperitem.id = jsonobject.getString("ImageId");
			wallpaperitem.name = jsonobject.getString("ImageName");
			wallpaperitem.uri = jsonobject.getString("Url");
			wallpaperitem.size = jsonobject.getLong("ImageSize");
			wallpaperitem.sourceUrl = WallpaperListTask.buildSizedUrl(
					wallpaperitem.uri, true);
			wallpaperitem.sourceName = WallpaperListTask.buildSizedUrl(
					wallpaperitem.uri, false);
			wallpaperitem.flags = jsonobject.getInt("DownloadCount");
			awallpaperitem[j] = wallpaperitem;
		}
	}

	@Override
	protected final Object doInBackground(Object aobj[]) {
		return fetchCategories((String[]) aobj);
	}

	@Override
	protected final void onCancelled() {
		com.bluefay.b.g.a("onCancelled", new Object[0]);
	}

	@Override
	protected final void onPostExecute(Object obj) {
		Integer integer = (Integer) obj;
		com.bluefay.b.g.a("onPostExecute", new Object[0]);
		// result is written in doInBackground and AsyncTask makes it visible here; it is null when
		// the status is 10 or 30.
		if (callback != null)
			callback.a(integer.intValue(), null, result);
	}

	@Override
	protected final void onProgressUpdate(Object aobj[]) {
		com.bluefay.b.g.a("onProgressUpdate", new Object[0]);
	}
}

/*
 * Fetches one page of categories off the UI thread and turns it into a status code plus a
 * CategoryListResult. doInBackground takes the bytes that com.bluefay.b.d.a returns for params[0],
 * decodes them as UTF-8 and parses the JSON into the result field. onPostExecute then passes the
 * code and that field to callback. The result field is written on the background thread and read
 * in onPostExecute, which AsyncTask runs after doInBackground.
 */
package com.galnovik.wallpaper.ui;

import android.os.AsyncTask;

import com.galnovik.wallpaper.model.CategoryItem;
import com.galnovik.wallpaper.model.WallpaperItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryListTask extends AsyncTask {
	private com.bluefay.a.h callback;
	private CategoryListResult result;

	public CategoryListTask(com.bluefay.a.h callback) {
		this.callback = callback;
	}

	/**
	 * Returns null on any JSON error, including a missing key in a single subject, so one
	 * malformed entry discards the whole page. When RetCode is not 1, the result carries only the
	 * code and message, with an empty category list.
	 */
	private static CategoryListResult parseCategories(String json) {
		CategoryListResult categoryListResult = null;
		try {
			JSONObject jsonobject = new JSONObject(json);
			categoryListResult = new CategoryListResult();
			categoryListResult.retCode = jsonobject.getInt("RetCode");
			categoryListResult.retMessage = jsonobject.getString("RetMessage");
			com.bluefay.b.g.a("retcode=%d,retmsg=%s",
					new Object[] { Integer.valueOf(categoryListResult.retCode),
							categoryListResult.retMessage });
			if (categoryListResult.retCode == 1) {
				JSONObject info = jsonobject.getJSONObject("Info");
				JSONArray jsonarray = info
						.getJSONArray("lstSubject");
				categoryListResult.hasNext = info
						.getBoolean("HasNext");
				int count = jsonarray.length();
				ArrayList arraylist = new ArrayList(count);
				for (int j = 0; j < count; j++) {
					JSONObject subject = jsonarray
							.getJSONObject(j);
					CategoryItem categoryitem = new CategoryItem(
							subject.getString("Subject"));
					// The JSON counters map as follows: TotalNew to page, TotalImage to total and
					// TotalSubscribe to count.
					categoryitem.page = subject
							.getInt("TotalNew");
					categoryitem.total = subject
							.getInt("TotalImage");
					categoryitem.count = subject
							.getInt("TotalSubscribe");
					// Fills the item's fixed-length items array from lstTopImage, up to the length
					// that CategoryItem gives that array.
					fillTopImages(
							subject.getJSONArray("lstTopImage"),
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

	private Integer fetchCategories(String[] urls) {
		String url = urls[0];
		com.bluefay.b.g.a((new StringBuilder()).append("doInBackground url:")
				.append(url).toString(), new Object[0]);
		byte[] data = com.bluefay.b.d.a(url);
		Integer integer;
		// Getting no bytes yields 10 without setting result, so the callback then receives null.
		if (data == null || data.length == 0)
			integer = Integer.valueOf(10);
		else {
			try {
				String json = new String(data, "UTF-8");
				result = parseCategories(json);
			} catch (UnsupportedEncodingException unsupportedencodingexception) {
				unsupportedencodingexception.printStackTrace();
			}
			// Trace: unparsable JSON gives 30 and RetCode 9030 gives 40. RetCode 1 gives 1, and so
			// does any other RetCode such as 5, which comes with an empty list.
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
	 * Fills at most slots.length slots; extra JSON entries are ignored and slots beyond
	 * the JSON length keep their previous contents.
	 */
	private static void fillTopImages(JSONArray jsonarray,
			WallpaperItem slots[]) throws JSONException {
		int count = jsonarray.length();
		if (count >= slots.length)
			count = slots.length;

		for (int j = 0; j < count; j++) {
			JSONObject jsonobject = jsonarray.getJSONObject(j);
			WallpaperItem wallpaperitem = new WallpaperItem();
			wallpaperitem.id = jsonobject.getString("ImageId");
			wallpaperitem.name = jsonobject.getString("ImageName");
			wallpaperitem.uri = jsonobject.getString("Url");
			wallpaperitem.size = jsonobject.getLong("ImageSize");
			// sourceUrl gets the thumbnail variant of Url, and sourceName gets the other sized
			// variant.
			wallpaperitem.sourceUrl = WallpaperListTask.buildSizedUrl(
					wallpaperitem.uri, true);
			wallpaperitem.sourceName = WallpaperListTask.buildSizedUrl(
					wallpaperitem.uri, false);
			wallpaperitem.flags = jsonobject.getInt("DownloadCount");
			slots[j] = wallpaperitem;
		}
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		return fetchCategories((String[]) params);
	}

	@Override
	protected final void onCancelled() {
		com.bluefay.b.g.a("onCancelled", new Object[0]);
	}

	@Override
	protected final void onPostExecute(Object obj) {
		Integer integer = (Integer) obj;
		com.bluefay.b.g.a("onPostExecute", new Object[0]);
		if (callback != null)
			callback.a(integer.intValue(), null, result);
	}

	@Override
	protected final void onProgressUpdate(Object values[]) {
		com.bluefay.b.g.a("onProgressUpdate", new Object[0]);
	}
}

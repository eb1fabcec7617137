package com.galnovik.appstore.image;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;

import com.bluefay.util.AndroidUtils;
import com.bluefay.util.HttpRequest;
import com.bluefay.util.NetworkUtils;
import com.galnovik.appstore.model.AppInfo;
import com.galnovik.appstore.model.BannerInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store server's requests and answers, the download manager's list, and the bitmap helpers of
 * the store. A request is signed with the MD5 of its "name=value" pairs sorted by name, each
 * followed by "&", and the app secret after them.
 */
public final class ApiUtils {
	static final String API_URL = "http://app.store.example/api";
	static final Uri DOWNLOADS_URI = Uri.parse("content://com.galnovik.dm.providers.downloads/all_downloads");

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.isNetworkConnected(context);
	}

	/**
	 * The signature of a detail request (AppItemClickListener, DetailClickListener).
	 */
	public static String buildDetailSignature(String hid, String cid, String pid, String imei,
			String method, String fmt, String src, String appId, String version, String appSecret) {
		return sign(appSecret, "hid", hid, "cid", cid, "pid", pid, "imei", imei, "method", method,
				"fmt", fmt, "src", src, "appid", appId, "ver", version);
	}

	public static String buildDetailUrl(String hid, String cid, String pid, String imei,
			String method, String fmt, String src, String appId, String version, String signature) {
		return url("hid", hid, "cid", cid, "pid", pid, "imei", imei, "method", method,
				"fmt", fmt, "src", src, "appid", appId, "ver", version, "sign", signature);
	}

	public static String buildListSignature(String cid, String pid, String imei, String method,
			String appId, String version, String appSecret, String src, String size, String start,
			String type, String fmt) {
		return sign(appSecret, "cid", cid, "pid", pid, "imei", imei, "method", method,
				"appid", appId, "ver", version, "src", src, "size", size, "start", start,
				"type", type, "fmt", fmt);
	}

	/**
	 * The list page request; its method and format are the ones buildListSignature is given.
	 */
	public static String buildListUrl(String start, String cid, String appId, String pid,
			String imei, String version, String size, String src, String signature, String type) {
		return url("cid", cid, "pid", pid, "imei", imei, "method", "showcollpage",
				"appid", appId, "ver", version, "src", src, "size", size, "start", start,
				"type", type, "fmt", "m", "sign", signature);
	}

	private static String sign(String secret, String... pairs) {
		TreeMap<String, String> sorted = new TreeMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2)
			sorted.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> pair : sorted.entrySet())
			text.append(pair.getKey()).append('=').append(pair.getValue()).append('&');
		text.append(secret);
		return AndroidUtils.digest(text.toString());
	}

	private static String url(String... pairs) {
		Uri.Builder builder = Uri.parse(API_URL).buildUpon();
		for (int i = 0; i < pairs.length; i += 2)
			builder.appendQueryParameter(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
		return builder.build().toString();
	}

	/**
	 * The body of a GET of url.
	 */
	public static String fetch(String url) throws IOException {
		byte[] body = new HttpRequest(url).get();
		if (body == null)
			throw new IOException("no answer from " + url);
		return new String(body, "UTF-8");
	}

	/**
	 * The apps of a list page, null when the answer is not one.
	 */
	public static ArrayList<AppInfo> parseApps(String json) {
		try {
			JSONArray list = new JSONObject(json).getJSONObject("data").getJSONArray("apps");
			ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject app = list.getJSONObject(i);
				apps.add(new AppInfo(app.getString("title"), app.optString("version"), app.optString("slogan"),
						app.getString("icon"), app.optString("author"), app.getString("url"), app.getString("pkg"),
						app.optString("downloads"), app.optString("score", "0"), app.getString("hid")));
			}
			return apps;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * The banners (BannerInfo) of a list page, empty when it has none.
	 */
	public static ArrayList parseRecommendApps(String json) {
		ArrayList<BannerInfo> banners = new ArrayList<BannerInfo>();
		try {
			JSONArray list = new JSONObject(json).getJSONObject("data").optJSONArray("banners");
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject banner = list.getJSONObject(i);
				banners.add(new BannerInfo(banner.getString("hid"), banner.getString("img"), banner.getString("app_hid")));
			}
		} catch (JSONException e) {
			banners.clear();
		}
		return banners;
	}

	/**
	 * The download manager's downloads as the store's states: 1 downloading, 2 paused, 4 finished
	 * (failed ones are left out).
	 */
	public static ArrayList<AppInfo> queryDownloads(ContentResolver resolver) {
		ArrayList<AppInfo> list = new ArrayList<AppInfo>();
		Cursor cursor = resolver.query(DOWNLOADS_URI, null, null, null, null);
		if (cursor == null)
			return list;
		try {
			while (cursor.moveToNext()) {
				int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
				if (status == 16)
					continue;
				int state = status == 8 ? 4 : status == 4 ? 2 : 1;
				list.add(new AppInfo(cursor.getString(cursor.getColumnIndexOrThrow("pkgnm")),
						cursor.getInt(cursor.getColumnIndexOrThrow("_id")), state,
						cursor.getInt(cursor.getColumnIndexOrThrow("current_bytes")),
						cursor.getInt(cursor.getColumnIndexOrThrow("total_bytes"))));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public static void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null)
			return;
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		com.bluefay.a.g.a(context, intent);
	}

	/**
	 * A copy with corners rounded by a tenth of the shorter side.
	 */
	public static Bitmap roundBitmap(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return result;
	}

	/**
	 * The bitmap scaled to the screen's width, keeping its proportions.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		int width = Resources.getSystem().getDisplayMetrics().widthPixels;
		int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}

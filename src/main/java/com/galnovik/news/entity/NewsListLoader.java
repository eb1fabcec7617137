package com.galnovik.news.entity;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galnovik.news.util.FileUtil;
import com.galnovik.news.util.NewsPrefs;

/**
 * The list JSON of a channel: an object whose member named by the channel id is the array of
 * items, as the list pages and the list cache hold it.
 */
public final class NewsListLoader implements NewsStorage {

	/** Items under sortId; null for no JSON, bad JSON or another channel. */
	public static ArrayList parseNewsList(String json, String sortId) {
		if (json == null) {
			return null;
		}
		try {
			JSONArray items = new JSONObject(json).optJSONArray(sortId);
			return items == null ? null : BriefNews.fromJson(items);
		} catch (JSONException e) {
			com.bluefay.b.g.a("bad news list: " + e, new Object[0]);
			return null;
		}
	}

	/** The list as list JSON under channelId; null when it cannot be written. */
	public static String toJson(ArrayList newsList, String channelId) {
		try {
			return new JSONObject().put(channelId, BriefNews.toJson(newsList)).toString();
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public ArrayList loadNewsList(Context context) {
		return parseNewsList(FileUtil.readFile(FileUtil.getListCachePath(context)),
				NewsPrefs.getChannel(context));
	}

	@Override
	public void saveNewsList(Context context, ArrayList newsList) {
		String json = toJson(newsList, NewsPrefs.getChannel(context));
		if (json != null) {
			FileUtil.writeFile(json, FileUtil.getListCachePath(context));
		}
	}

	@Override
	public ArrayList queryNews(String value, String content) {
		return parseNewsList(value, content);
	}
}

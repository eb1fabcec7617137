package com.galnovik.news.entity;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import com.galnovik.news.util.FileUtil;

/**
 * The feed JSON of the countries other than "cn": an array of items, as the feed URL answers and
 * the feed cache holds it.
 */
public final class NewsJsonParser implements NewsStorage {

	@Override
	public ArrayList loadNewsList(Context context) {
		return queryNews(FileUtil.readFile(FileUtil.getFeedCachePath(context)), "");
	}

	@Override
	public void saveNewsList(Context context, ArrayList newsList) {
		try {
			FileUtil.writeFile(BriefNews.toJson(newsList).toString(), FileUtil.getFeedCachePath(context));
		} catch (JSONException e) {
			com.bluefay.b.g.a("news feed not saved: " + e, new Object[0]);
		}
	}

	/** The items of the feed JSON in value; null for no JSON or bad JSON. */
	@Override
	public ArrayList queryNews(String value, String content) {
		if (value == null) {
			return null;
		}
		try {
			return BriefNews.fromJson(new JSONArray(value));
		} catch (JSONException e) {
			com.bluefay.b.g.a("bad news feed: " + e, new Object[0]);
			return null;
		}
	}
}

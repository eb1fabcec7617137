/*
 * Storage contract: load and save an untyped news ArrayList for a Context, and query by two
 * strings.
 */
package com.galnovik.news.entity;

import android.content.Context;

import java.util.ArrayList;

public interface NewsStorage {
	ArrayList loadNewsList(Context context);
	
	void saveNewsList(Context context, ArrayList newsList);
	
	ArrayList queryNews(String value, String content);
}

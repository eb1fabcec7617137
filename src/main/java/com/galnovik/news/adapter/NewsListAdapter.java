package com.galnovik.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;

import com.galnovik.news.entity.BriefNews;
import com.galnovik.weather.viewpager.PagerListAdapter;

/**
 * The items of a feed, one page each: the page shows the item's web page.
 */
public class NewsListAdapter extends PagerListAdapter {
	private ArrayList newsList;
	Context context;

	public NewsListAdapter(ArrayList newsList, Context context) {
		this.newsList = newsList;
		this.context = context;
	}

	@Override
	public final int getCount() {
		return newsList == null ? 0 : newsList.size();
	}

	@Override
	public final Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		WebView webView = new WebView(context);
		load(webView, (BriefNews) newsList.get(position));
		return webView;
	}

	/** Shows the item in its page. */
	void load(WebView webView, BriefNews news) {
		webView.loadUrl(news.getUrl());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		((WebView) object).destroy();
	}
}

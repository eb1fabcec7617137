package com.galnovik.news.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;

import com.galnovik.news.entity.BriefNews;

/**
 * The items of a feed, one page each: the page shows the item's web page.
 */
public final class NewsListAdapter extends PagerAdapter {
	private ArrayList newsList;
	private Context context;

	public NewsListAdapter(ArrayList newsList, Context context) {
		this.newsList = newsList;
		this.context = context;
	}

	@Override
	public final int getCount() {
		return newsList == null ? 0 : newsList.size();
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		WebView webView = new WebView(context);
		container.addView(webView);
		webView.loadUrl(((BriefNews) newsList.get(position)).getUrl());
		return webView;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		((WebView) object).destroy();
	}
}

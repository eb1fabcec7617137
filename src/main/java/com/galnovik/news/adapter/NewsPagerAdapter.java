package com.galnovik.news.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;

import com.galnovik.news.entity.BriefNews;
import com.galnovik.news.fetch.ArticleFetchTask;
import com.galnovik.news.fetch.WebImagePreloader;

/**
 * The articles of a channel list, one page each: the page fetches its article from the article
 * host and shows it in a WebView.
 */
public final class NewsPagerAdapter extends NewsListAdapter {
	/** The article of a docid, on the host of the list pages (over https). */
	private static final String ARTICLE_URL = "https://c.3g.163.com/sdwifi/nc/article/%s/full.html";

	private WebImagePreloader preloader;
	private ArrayList pages = new ArrayList();

	public NewsPagerAdapter(ArrayList newsList, Context context) {
		super(newsList, context);
		preloader = new WebImagePreloader(context);
	}

	@Override
	final void load(WebView webView, BriefNews news) {
		webView.getSettings().setJavaScriptEnabled(true);
		// The pictures are cache files shown in a page without a base URL.
		webView.getSettings().setAllowFileAccess(true);
		webView.addJavascriptInterface(new ImageJsBridge(context), "imagelistner");
		pages.add(webView);
		String docid = news.getDocid();
		new ArticleFetchTask(new ArticleLoadCallback(context, preloader, webView, docid), context, webView)
				.execute(new String[] {String.format(ARTICLE_URL, docid), docid});
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		pages.remove(object);
		super.destroyItem(container, position, object);
	}

	/** Frees the pages still shown. */
	public final void release() {
		for (Object page : pages) {
			((WebView) page).destroy();
		}
		pages.clear();
	}
}

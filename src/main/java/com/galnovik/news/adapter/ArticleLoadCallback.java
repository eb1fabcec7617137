package com.galnovik.news.adapter;

import android.content.Context;
import android.webkit.WebView;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bluefay.a.h;
import com.bluefay.b.g;
import com.galnovik.news.fetch.WebImagePreloader;
import com.galnovik.news.util.FileUtil;

/**
 * When an article has been loaded into its page, queues the pictures of the saved article, which
 * the page shows as they arrive.
 */
final class ArticleLoadCallback implements h {
	private Context context;
	private WebImagePreloader preloader;
	private WebView webView;
	private String docid;

	ArticleLoadCallback(Context context, WebImagePreloader preloader, WebView webView, String docid) {
		this.context = context;
		this.preloader = preloader;
		this.webView = webView;
		this.docid = docid;
	}

	@Override
	public final void a(int code, String s, Object data) {
		if (code != 1) {
			return;
		}
		String article = FileUtil.readFile(FileUtil.getArticleDir(context) + File.separator + docid);
		if (article == null) {
			return;
		}
		try {
			JSONArray img = new JSONObject(article).optJSONArray("img");
			for (int i = 0; img != null && i < img.length(); i++) {
				preloader.enqueue(img.getJSONObject(i).getString("src"), webView);
			}
		} catch (JSONException e) {
			g.a("article " + docid + ": " + e, new Object[0]);
		}
	}
}

/*
 * Reacts to a loaded news list by choosing which widget panel to show and whether to start a
 * network fetch. A null or empty list marks the widget as having no news and fetches only when the
 * network is up. A non-empty list goes into the adapter at once and is refetched only when online
 * and widget.isExpire() says so, or whenever widget.needFetch is set. The fetch goes to
 * NewsListFetchTask for country "cn" and to NewsFeedFetchTask otherwise, and both report to
 * widget.fetchCallback.
 */
package com.galnovik.news.appwidget;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import com.bluefay.a.h;
import com.bluefay.b.g;
import com.galnovik.news.util.NetworkUtil;
import com.galnovik.news.util.NewsCacheUtil;
import com.galnovik.news.net.UrlBuilder;
import com.galnovik.news.fetch.NewsFeedFetchTask;
import com.galnovik.news.fetch.NewsListFetchTask;

/**
 * 处理加载过新闻列表之后的回调，判断是否要刷新新闻
 *
 */
final class NewsFetchCallback implements h {
    /**
     * 小部件
     */
    final ContentLauncherWidget widget;

    /**
     * 回调
     * @param widget 小部件
     */
    NewsFetchCallback(ContentLauncherWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void a(int what, String url, Object data) {
        ArrayList news = (ArrayList)data;
        boolean toFetch = false;

        // Null and empty are treated alike, so a cache load that delivered null, as
        // CachedNewsLoadTask can, also lands here.
        if (news == null || news.size() == 0) {
            // 没有本地文件，直接去刷新
            // 如果不上网根本就没必要去刷新，说明此时没数据加载出来
            widget.hasNews = false;
            // Each branch leaves exactly one of the three panels visible: the content panel when a
            // fetch is about to start, the no-network panel otherwise.
            if(NetworkUtil.isNetworkAvailable(widget.context)) {
                toFetch = true;
                widget.noNetworkView.setVisibility(View.GONE);
                widget.contentView.setVisibility(View.VISIBLE);
                widget.timeoutView.setVisibility(View.GONE);
            } else {
                toFetch = false;
                widget.noNetworkView.setVisibility(View.VISIBLE);
                widget.contentView.setVisibility(View.GONE);
                widget.timeoutView.setVisibility(View.GONE);
            }
        } else {
            widget.hasNews = true;
            widget.contentView.setVisibility(View.VISIBLE);
            widget.noNetworkView.setVisibility(View.GONE);
            widget.timeoutView.setVisibility(View.GONE);
            widget.newsAdapter.setNewsList(news);
            widget.newsAdapter.notifyDataSetChanged();

            if(NetworkUtil.isNetworkAvailable(widget.context)) {
                // 有网络，需要去判断新闻是否过期
                toFetch = widget.isExpire();
            } else {
                // 没有网络，已经获取到了新闻列表，不必刷新
                toFetch = false;
            }
        }
        g.a("tofetch:" + toFetch + ";needFetch:" + widget.needFetch, new Object[0]);
        // 判断是否获取新新闻
        if (toFetch || widget.needFetch) {
            widget.onStartFetch();
            if (widget.country.equals("cn")) {
                g.a("to fetch new news");
                NewsListFetchTask task = new NewsListFetchTask(widget.fetchCallback, widget.context);
                // The parameter order matches NewsListFetchTask, count first and channel second;
                // for example, a newsCount of 80 makes it request two pages of 40.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {String.valueOf(widget.newsCount),
                        widget.channelId});
            } else {
                g.a("to fetch new news");
                // Non-cn feeds build a single URL from the cached channel URL, count, country and
                // channel, and hand it to NewsFeedFetchTask as its only argument.
                String channel_url = NewsCacheUtil.getChannelUrl(widget.context, widget.country);
                String url_str = UrlBuilder.buildNewsUrl(widget.newsCount, channel_url, widget.country,
                        widget.channelId);
                NewsFeedFetchTask task = new NewsFeedFetchTask(widget.fetchCallback, widget.context);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {url_str});
            }
        }
    }
}

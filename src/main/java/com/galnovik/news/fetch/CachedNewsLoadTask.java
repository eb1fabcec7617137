/*
 * Loads the cached news list from disk in the background and passes it to the listener, with code
 * 1 when a list was parsed or 1001 when parsing gave null. The country preference picks the cache
 * file and the parser: for "cn", the list cache filtered by the given channel; otherwise, the feed
 * cache with an empty channel.
 */
package com.galnovik.news.fetch;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import com.bluefay.a.h;
import com.galnovik.news.util.FileUtil;
import com.galnovik.news.util.NewsPrefs;
import com.galnovik.news.entity.NewsJsonParser;
import com.galnovik.news.entity.NewsListLoader;
import com.galnovik.news.entity.NewsStorage;

/**
 * 从缓存文件中加载新闻列表
 */
public final class CachedNewsLoadTask extends AsyncTask {
    /**
     * 回调监听
     */
    private h listener;
    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 新闻列表
     */
    ArrayList newsList = null;

    /**
     * 构造函数
     *
     * @param listener 回调
     * @param context  上下文对象
     */
    public CachedNewsLoadTask(h listener, Context context) {
        this.listener = listener;
        this.context = context;
        newsList = new ArrayList();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        String[] args = (String[]) params;
        int result = 1001;
        // args[0] is the channel id, and only the cn branch uses it.
        String channelId = args[0];

        String country = NewsPrefs.getCountry(context);
        if (country.equals("cn")) {
            String cachePath = FileUtil.getListCachePath(context);
            NewsStorage loader = new NewsListLoader();
            String newsJson = FileUtil.readFile(cachePath);
            newsList = loader.queryNews(newsJson, channelId);
        } else {
            String cachePath = FileUtil.getFeedCachePath(context);
            NewsStorage loader = new NewsJsonParser();
            String newsJson = FileUtil.readFile(cachePath);
            newsList = loader.queryNews(newsJson, "");
        }
        // newsList is replaced by the query result, so the empty list made in the constructor is
        // never delivered and the listener may receive null together with 1001.
        result = newsList != null ? 1 : 1001;
        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer ret = (Integer) result;
        if (listener != null) {
            ((h) listener).a(ret, null, newsList);
        }
    }

}

/*
 * Fetches a news feed from one prepared URL in the background, caches the raw JSON, parses it and
 * reports a code together with the list to the listener. The code is 10 when offline and 1002 when
 * the request gives null or the "time_out" marker. It is 1 when parsing yields a list and 1001
 * when parsing yields null.
 */
package com.galnovik.news.fetch;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import com.bluefay.a.h;
import com.bluefay.b.g;
import com.galnovik.news.util.FileUtil;
import com.galnovik.news.util.NetworkUtil;
import com.galnovik.news.net.HttpClient2;
import com.galnovik.news.entity.NewsJsonParser;
import com.galnovik.news.entity.NewsStorage;

/**
 * 从网上下载新闻
 * */
public final class NewsFeedFetchTask extends AsyncTask {
    /**
     * 回调监听
     */
    private h listener;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 新闻列表
     */
    private ArrayList newsList;

    /**
     * 构造函数
     * @param listener 回调
     * @param context  上下文
     */
    public NewsFeedFetchTask(h listener, Context context) {
        this.listener = listener;
        this.context = context;
        newsList = new ArrayList();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        String[] args = (String[]) params;

        int result = 0;

        // The network check runs before args is read, so when offline the URL is never used.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            result = 10;// no net
        } else {
            // have net

            String url = args[0];
            HttpClient2 http = new HttpClient2();
            String jsonString = http.getWithTimeout(url);
            // getWithTimeout signals a timeout with the literal "time_out" rather than null, and
            // both cases are reported as 1002.
            if (jsonString != null && !jsonString.equals("time_out")) {
                if (jsonString != null) {// success
                    g.a("start sax", new Object[0]);
                    // The JSON is written to the feed cache before parsing, because the parser
                    // reads that file through loadNewsList(context), not this string.
                    FileUtil.writeFile(jsonString, FileUtil.getFeedCachePath(context));

                    NewsStorage loader = new NewsJsonParser();
                    newsList = loader.loadNewsList(context);

                    if (newsList != null) {
                        // saveNewsList is skipped when parsing gave null.
                        loader.saveNewsList(context, newsList);
                    }
                }
                // newsList may be null here and is passed to the listener as it is.
                result = newsList != null ? 1 : 1001;
            } else {
                result = 1002;
            }
        }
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

/*
 * Downloads a channel's news list in pages of 40, merges them, writes the merged list as JSON to
 * the list cache and reports a code with the list. The requested count is turned into a number of
 * pages, and each page is parsed with NewsListLoader. The result is 1 only when at least one page
 * added items.
 */
package com.galnovik.news.fetch;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;

import com.bluefay.a.h;
import com.bluefay.b.g;
import com.galnovik.news.util.FileUtil;
import com.galnovik.news.util.NetworkUtil;
import com.galnovik.news.net.HttpClient2;
import com.galnovik.news.entity.NewsListLoader;
import com.galnovik.news.entity.NewsStorage;

/**
 * 资讯列表下载任务
 *
 *  10表示没有网络
 */
public final class NewsListFetchTask extends AsyncTask {
    /**
     * 回调监听
     */
    private h listener;
    /**
     * 上下文对象引用
     */
    private Context context;
    /**
     * 新闻列表
     */
    private ArrayList newsList;

    /**
     * 构造函数
     * @param listener 监听
     * @param context 上下文引用
     */
    public NewsListFetchTask(h listener, Context context) {
        this.listener = listener;
        this.context = context;
        newsList = new ArrayList();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        String[] args = (String[]) params;

        int result = 0;

        if (!NetworkUtil.isNetworkAvailable(context)) {
            result = 10;// no net
        } else {
            // have net，下载新闻接口返回结果
            String channelId = args[1];
            // Integer division drops any remainder: a count of 100 gives 2 pages, starting at 0
            // and 40, and any count below 40 makes no request at all and gives result 0.
            int page = Integer.parseInt(args[0]) / 40;

            HttpClient2 http = new HttpClient2();

            g.a("http times:" + page, new Object[0]);

            for (int i = 0; i < page; i++) {
                int start = i * 40;
                String jsonString = HttpClient2.get(
                        "http://c.3g.163.com/sdwifi/nc/article/list/" + channelId
                                + "/" + String.valueOf(start) + "-40.html");
                if (jsonString == null) {
                    // A failed page stops the loop with result 0; items from earlier pages stay in
                    // newsList and still reach the listener, but nothing is cached.
                    return result;
                } else {
                    NewsStorage loader = new NewsListLoader();
                    ArrayList infoList = loader.queryNews(jsonString, channelId);
                    // Only pages that parse to more than one item are merged.
                    if (infoList != null && infoList.size() > 1) {
                        newsList.addAll(infoList);
                    }
                }
            }

            if (newsList.size() != 0) {
                // have data
                new NewsListLoader();
                String newsJson = NewsListLoader.toJson(newsList, channelId);
                if (!TextUtils.isEmpty(newsJson)) {
                    FileUtil.writeFile(newsJson, FileUtil.getListCachePath(context));
                }
                // newsList is never null at this point, so this branch always gives 1.
                result = newsList != null ? 1 : 1001;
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

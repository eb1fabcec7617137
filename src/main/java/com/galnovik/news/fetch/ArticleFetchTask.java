/*
 * Downloads an article's JSON in the background, extracts the object keyed by the document id and
 * stores it in the article directory. On the UI thread it renders that object as HTML into the
 * given WebView before calling the listener. The content field carries the extracted JSON from
 * doInBackground to onPostExecute, where it is replaced by the built HTML.
 */
package com.galnovik.news.fetch;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.bluefay.a.h;
import com.galnovik.news.util.FileUtil;
import com.galnovik.news.net.HttpClient2;
import com.galnovik.news.entity.NewsContentBuilder;

/**
 * 新闻文章内容下载
 *
 */
public final class ArticleFetchTask extends AsyncTask {
    /**
     * 回调接口
     */
    private h listener;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 内容
     */
    private String content;
    /**
     * 文章WebView
     */
    private WebView webView;

    /**
     * 构造函数
     *
     * @param listener 回调接口实例
     * @param context  上下文
     * @param webView  文章WebView
     */
    public ArticleFetchTask(h listener, Context context, WebView webView) {
        this.listener = listener;
        this.context = context;
        this.webView = webView;
    }

    /**
     * 获取Json對象
     * @param jsonStr JSON字符串
     * @param childName 子对象名
     * @return 子对象的JSON字符串，解析失败时为null
     */
    private static String getJsonObject(String jsonStr, String childName){
        // Returns null both when the text is not valid JSON and when childName is missing or not
        // an object, since getJSONObject throws JSONException in both cases.
        String result = null;
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(jsonStr);
            result = jsonObj.getJSONObject(childName).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断文件是否位于指定目录之下
     * @param dir 目录
     * @param name 文件名
     * @return 位于目录之下时为true
     */
    private static boolean isInsideDir(String dir, String name) {
        try {
            // Canonical forms resolve ".." and symbolic links, so real locations are compared; for
            // example, dir /data/a with name ../b resolves to /data/b, which fails.
            File base = new File(dir).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            String basePath = base.getPath();
            // The trailing separator stops a sibling such as /data/ab from matching /data/a, and
            // makes a name that resolves to the directory itself, such as ".", fail.
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return target.getPath().startsWith(basePath);
        } catch (IOException e) {
            // If either path cannot be resolved, the name counts as outside and nothing is
            // written.
            return false;
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        String[] args = (String[]) params;
        String body = "";

        int result = 0;
        // 分解参数
        String url = args[0];
        // args[0] is the article URL and args[1] the document id, which serves as both the JSON
        // key and the cache file name.
        String docid = args[1];

        HttpClient2 http = new HttpClient2();
        body = HttpClient2.get(url);
        if (body != null) {
            content = ArticleFetchTask.getJsonObject(body, docid);
            // 下载内容后保存到新闻的目录下
            if (content != null) {
                String articleDir = FileUtil.getArticleDir(context);
                // The file is written only when docid stays inside the article directory;
                // otherwise the content is still returned, just not cached.
                if (docid != null && isInsideDir(articleDir, docid)) {
                    FileUtil.writeFile(content, articleDir
                            + File.separator + docid);
                }
            }
            // The result is 1 when the object was found, 30 when the body arrived but held no such
            // object, and the initial 0 when the download returned null.
            result = (content != null) ? 1 : 30;
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer ret = (Integer) result;
        if (listener != null) {
            // The WebView is loaded only when a listener exists, and the listener receives the
            // built HTML rather than the raw JSON, or null on failure.
            if (content != null) {
                // 排版文章
                content = NewsContentBuilder.buildHtml(content, context);
                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            }
            ((h) listener).a(ret, null, content);
        }
    }

}

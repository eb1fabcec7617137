/*
 * Queues article image URLs together with the WebView that shows them, and hands them in batches
 * to a fixed pool of five threads. enqueue skips URLs whose cache file already exists, records the
 * pair and posts drainTask on the handler. flushPending submits one ImageLoadCallable per queued
 * URL, each reporting to an ImageResultHandler bound to that URL and WebView, and then empties the
 * queue.
 */
package com.galnovik.news.fetch;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.galnovik.news.image.ImageDiskCache;

/**
 * 网络图片预加载器，在加载新闻文章时，对文章中的图片进行预加载
 */
public final class WebImagePreloader {
    /**
     * 处理任务列表
     */
    private Runnable drainTask = new PendingImageRunnable(this);
    /**
     * 图片加载线程池
     */
    private ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * 图片处理等待队列
     */
    private Map pendingViews = new HashMap();
    /**
     * 异步消息处理器
     */
    private Handler handler = new Handler();
    /**
     * 图片文件管理
     */
    ImageDiskCache imageStore;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    public WebImagePreloader(Context context) {
        this.imageStore = new ImageDiskCache(context);
    }

    /**
     * 等待执行的任务
     */
    public final void flushPending() {
        // Both methods lock pendingViews, so a URL enqueued during a flush waits for the next
        // flush instead of being lost in clear().
        synchronized (this.pendingViews) {
            Set pending = pendingViews.keySet();
            Iterator iterator = pending.iterator();
            for (; iterator.hasNext(); ) {
                String url = (String) iterator.next();
                WebView webView = (WebView) pendingViews.get(url);
                executor.submit(new ImageLoadCallable(this, new ImageResultHandler(this, url, webView), url));
            }
            pendingViews.clear();
        }
    }

    /**
     * 将图片加入等待队列
     *
     * @param url     图片地址
     * @param webView 引用的WebView
     */
    public final void enqueue(String url, WebView webView) {
        // The existence check runs outside the lock, on the caller's thread.
        String imgFile = ImageDiskCache.toFileName(url);
        File existFile = new File(imageStore.getCacheDir(), imgFile);
        if (existFile.exists()) {
            return;
        }

        synchronized (this.pendingViews) {
            // A URL queued twice before a flush keeps only the last WebView and is downloaded
            // once.
            pendingViews.put(url, webView);
            handler.post(this.drainTask);
        }
    }
}

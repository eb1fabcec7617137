/*
 * Downloads one image, saves it through the owner's disk cache and sends the resulting file URL to
 * the handler. When the download or the save fails, it sends a bundled asset URL instead. The
 * return value is the requested URL.
 */
package com.galnovik.news.fetch;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Callable;

import com.bluefay.b.g;
import com.galnovik.news.image.BitmapDownloader;

/**
 * 图片加载回调
 *
 */
final class ImageLoadCallable implements Callable {
    /**
     * 所属的预加载器
     */
    final WebImagePreloader owner;
    /**
     * 下载地址
     */
    private String url;
    /**
     * 异步任务处理器
     */
    private Handler handler;

    /**
     * 构造函数
     *
     * @param owner   所属的预加载器
     * @param handler 异步任务处理器
     * @param url     下载地址
     */
    public ImageLoadCallable(WebImagePreloader owner, Handler handler, String url) {
        this.owner = owner;
        this.url = url;
        this.handler = handler;
    }

    /**
     * 回调
     */
    public final Object call() {
        // This default is used unless both the download and the save succeed.
        String fileUrl = "file:///android_asset/news_loadpic_big.png";
        Message msg = new Message();
        Bitmap bitmap = BitmapDownloader.downloadBitmap(url);
        if (bitmap != null) {
            // 保存到本地磁盘
            String path = owner.imageStore.saveBitmap(bitmap, url);
            if (path != null) {
                fileUrl = "file://" + path;
            }
        }
        g.a("result url:%s", fileUrl);
        msg.obj = fileUrl;

        // msg.obj is always a non-null string here, so a message is sent on every call.
        if (msg.obj != null) {
            handler.sendMessage(msg);
        }
        return url;
    }
}

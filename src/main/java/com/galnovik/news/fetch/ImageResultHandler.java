package com.galnovik.news.fetch;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.galnovik.news.image.ImageDiskCache;

/**
 * Puts a loaded image into the article: calls the page's imgLoad(id, src) for the img whose id is
 * the image's cache file name, with the "file://..." address that the message carries.
 */
final class ImageResultHandler extends Handler {
    final WebImagePreloader owner;
    private String url;
    private WebView webView;

    ImageResultHandler(WebImagePreloader owner, String url, WebView webView) {
        this.owner = owner;
        this.url = url;
        this.webView = webView;
    }

    @Override
    public final void handleMessage(Message msg) {
        String id = ImageDiskCache.toFileName(url);
        webView.loadUrl("javascript:imgLoad('" + id + "','" + msg.obj + "')");
    }
}

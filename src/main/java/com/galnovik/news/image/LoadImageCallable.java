/*
 * Loads one image on the loader's thread pool. It checks the memory cache first, then the disk
 * cache. On a miss it chooses by URL scheme: decode a local file, download over HTTP(S) as the
 * "update_picture" preference allows, or decode an android.resource or content URI. A newly
 * obtained bitmap goes into both caches, then the result handler receives it as Message.obj; when
 * no bitmap is found, no message is sent. The URL is returned as the callable's result.
 */
package com.galnovik.news.image;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.bluefay.util.Log2;
import com.galnovik.news.util.NetworkUtil;

import java.util.concurrent.Callable;

final class LoadImageCallable implements Callable {
    
    final ImageLoader loader;
    private String imageUrl;
    private Handler resultHandler;
    
    public LoadImageCallable(ImageLoader loader, Handler resultHandler, String url) {
        this.loader = loader;
        imageUrl = url;
        this.resultHandler = resultHandler;
    }
    
    @Override
    public final Object call() {
        Message msg = new Message();
        MemoryCache memoryCache = loader.memoryCache;
        Bitmap bitmap = memoryCache.get(this.imageUrl);
        if (bitmap == null) {
            bitmap = loader.diskCache.loadBitmap(this.imageUrl);
        }
        if (bitmap == null) {
            if (this.imageUrl.startsWith("file://")) {
                bitmap = ImageLoader.decodeSampledBitmap(loader.context, this.imageUrl, loader.reqHeight);
            } else if (this.imageUrl.startsWith("http://") || this.imageUrl.startsWith("https://")) {
                bitmap =  null;

                // The preference file is named after the app's package name.
                SharedPreferences prefs= loader.context.getSharedPreferences(loader.context.getPackageName(), Context.MODE_PRIVATE);
                if(prefs != null)
                {
                    // The default "wifi" downloads only on Wi-Fi, "all" downloads on any available
                    // network, and any other value downloads nothing.
                    String updatePicture = prefs.getString("update_picture", "wifi");
                    Log2.debug("update_picture:"+updatePicture, new Object[0]);
                    if(updatePicture.equals("wifi")){
                        Log2.debug("only download picture when wifi", new Object[0]);
                        if(NetworkUtil.isWifiConnected(loader.context)){
                            bitmap = BitmapDownloader.downloadBitmap(this.imageUrl);
                        }
                    }else if(updatePicture.equals("all")){
                        if(NetworkUtil.isNetworkAvailable(loader.context)){
                            Log2.debug("download picture", new Object[0]);
                            bitmap = BitmapDownloader.downloadBitmap(this.imageUrl);
                        }
                    }

                }

            } else if (this.imageUrl.startsWith("android.resource://")) {
                bitmap = UriBitmapDecoder.decode(loader.context, imageUrl, loader.reqHeight);
            } else if (this.imageUrl.startsWith("content://")) {
                bitmap = UriBitmapDecoder.decode(loader.context, imageUrl, loader.reqHeight);
            }
            // A disk-cache hit skips this block, so it is not copied into the memory cache; only
            // images fetched here are cached, local files included.
            if (bitmap != null) {
                memoryCache = loader.memoryCache;
                MemoryCache.put(this.imageUrl, bitmap);
                loader.diskCache.saveBitmap(bitmap, this.imageUrl);
            }
        }
        
        msg.obj = bitmap;
        // The handler hears only of successes; a failed load sends nothing.
        if (msg.obj != null) {
            this.resultHandler.sendMessage(msg);
        }
        return this.imageUrl;
    }
}

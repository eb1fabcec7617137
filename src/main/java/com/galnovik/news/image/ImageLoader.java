/*
 * Loads images into ImageViews from a memory cache, a disk cache, local files, assets, content
 * URIs or the network, with the work run on a pool of five threads. displayImage shows a
 * memory-cached bitmap at once. On a miss it hides the view, records it in pendingViews and posts
 * displayPendingTask to the handler. resumePendingLoads empties that map and submits one
 * LoadImageCallable per tagged view, with an ImageResultHandler to receive its result. The
 * callables read the shared caches, context and reqHeight from the pool threads.
 */
package com.galnovik.news.image;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {
    
    private Map<String, ImageView> pendingViews; // 等待加载的图片视图
    MemoryCache memoryCache; // 内存缓存
    ImageDiskCache diskCache; // 磁盘缓存
    private Runnable displayPendingTask; // 显示pending图片的task
    private ExecutorService executor; // 固定大小的线程池
    Context context;
    int reqWidth;
    int reqHeight;
    
    private Handler handler;
    
    public ImageLoader(Context context) {
        // At most five loads run at once; further submissions wait in the pool's queue.
        executor = Executors.newFixedThreadPool(5);
        displayPendingTask = new PendingLoadRunnable(this);
        memoryCache = new MemoryCache();
        diskCache = new ImageDiskCache(context);
        pendingViews = new HashMap<String, ImageView>();
        this.context = context;
        // Pictures are decoded no taller than about the screen.
        reqHeight = context.getResources().getDisplayMetrics().heightPixels;
        // new Handler() binds to the looper of the constructing thread, so the loader must be
        // created on a thread that has a Looper, such as the main thread.
        handler = new Handler();
    }
    
    /**
     * Decode a bitmap from a local file or from assets, sampled down to the requested height.
     * 
     * 根据请求的高度，动态计算图片压缩比例
     * 
     * 只能加载assets和本地的图片
     */
    static Bitmap decodeSampledBitmap(Context context, String url, int reqSize) {
        //
        // First decode with inJustDecodeBounds=true to check dimensions
        //
        if (url.startsWith("file://")) {
            url = url.substring("file://".length());
        }
        
        boolean fromAssets = false;
        if (url.startsWith("/android_asset/")) {
            url = url.substring("/android_asset/".length());
            fromAssets = true;
        }
        
        final BitmapFactory.Options options = new BitmapFactory.Options(); // 内存优化类
        // This first pass only fills in outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        if (!fromAssets) {
            BitmapFactory.decodeFile(url, options);
        } else {
            AssetManager am = context.getAssets();
            
            InputStream stream;
            try {
                stream = am.open(url);
                BitmapFactory.decodeStream(stream, null, options);
                stream.close();
            } catch (IOException e) {
                // An asset that fails to open here is only printed; the second pass tries again
                // and returns null if it also fails.
                e.printStackTrace();
            }
        }
        
        // Calculate inSampleSize
        int sampleRatio = options.outHeight / reqSize;
        // 根据需要的大小，计算到options.inSampleSize
        options.inSampleSize = sampleRatio > 0 ? sampleRatio : 1;
        
        //
        // Decode bitmap with inSampleSize set
        //
        options.inJustDecodeBounds = false;
        // The sample ratio is outHeight divided by reqSize, truncated, with a minimum of 1; for
        // example, 3000 divided by 1280 gives 2. When the first pass read no size, outHeight stays
        // 0 and the ratio becomes 1.
        if (!fromAssets) {
            return BitmapFactory.decodeFile(url, options);
        } else {
            AssetManager am = context.getAssets();
            
            InputStream stream;
            try {
                stream = am.open(url);
                Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
                stream.close();
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
    
    /**
     * 加载显示图片,优先从缓存中加载,如果没有缓存,则加入到等待列表
     */
    public final void displayImage(String url, ImageView imageView) {
        // The memory cache is keyed by URL; on a miss the URL is not stored anywhere here.
        Bitmap bitmap = MemoryCache.get(url);
        if (null != bitmap) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
        } else {
            // The view stays hidden until a result handler shows the loaded image.
            imageView.setVisibility(View.GONE);
            imageView.setImageDrawable(null);
            
            // 添加到pending表
            synchronized (pendingViews) {
                // Keyed by the view's hash code, so a second request for the same view replaces
                // its earlier entry. The URL is read from the view's tag later, so callers must
                // set the tag to the URL string.
                pendingViews.put(Integer.toString(imageView.hashCode()), imageView);
                handler.post(displayPendingTask);
            }
        }
    }
    
    public final void resumePendingLoads() {
        synchronized (pendingViews) {
            for (ImageView view : pendingViews.values()) {
                // Views without a tag are skipped, yet they are still removed by the clear below,
                // so their load is dropped.
                if (view != null && view.getTag() != null) {
                    String url = (String) view.getTag();
                    executor.submit(new LoadImageCallable(this, new ImageResultHandler(this,
                            url, view), url));
                }
            }
            pendingViews.clear();
        }
    }
}

/*
 * Fetches one image with an HTTP GET and decodes the body into a Bitmap, using a fresh
 * AndroidHttpClient for each call. It returns null for a non-200 status, a missing body, data that
 * won't decode, or any exception, and logs the cause in each failure case except a missing body or
 * undecodable data.
 */
package com.galnovik.news.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;

import com.bluefay.util.Log2;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public final class BitmapDownloader {
    
    /**
     * 根据url下载bitmap
     */
    public static Bitmap downloadBitmap(String url) {
        // A new client is made for every download and closed in the outer finally, so no
        // connection state is shared between calls.
        HttpClient client = AndroidHttpClient.newInstance("Android");
        final HttpGet getRequest = new HttpGet(url);
        
        try {
            HttpResponse response = client.execute(getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                Log2.info("Error " + statusCode + " while retrieving bitmap from " + url);
                return null;
            }
            
            final HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent();
                    // The body is wrapped in FlushedInputStream before decoding; decodeStream
                    // returns null for data it cannot decode, and that null is returned as is.
                    return BitmapFactory.decodeStream(new FlushedInputStream(inputStream));
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    entity.consumeContent();
                }
            }
        } catch (IOException e) {
            // Aborting the request releases its connection before the client is closed.
            getRequest.abort();
            Log2.info("I/O error while retrieving bitmap from " + url + e);
        } catch (IllegalStateException e) {
            getRequest.abort();
            Log2.info("Incorrect URL: " + url);
        } catch (Exception e) {
            getRequest.abort();
            Log2.error("Error while retrieving bitmap from " + url, e);
        } finally {
            if ((client instanceof AndroidHttpClient)) {
                ((AndroidHttpClient) client).close();
            }
        }
        return null;
    }
}

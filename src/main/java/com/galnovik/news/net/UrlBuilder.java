package com.galnovik.news.net;

import android.net.Uri;

/**
 * The feed URL of a channel.
 */
public final class UrlBuilder {

    public static String buildNewsUrl(int newsCount, String channelUrl, String country, String channelId) {
        return Uri.parse(channelUrl).buildUpon()
                .appendQueryParameter("country", country)
                .appendQueryParameter("channel", channelId)
                .appendQueryParameter("count", String.valueOf(newsCount))
                .build().toString();
    }
}

package com.galnovik.news.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The news settings, in the suite's shared preferences (named after the package, as the news
 * settings screen and the image loader use them).
 */
public final class NewsPrefs {
    /** The first channels of the channel table (assets/news_channels.json). */
    private static final String DEFAULT_CHANNEL = "headline";
    private static final String DEFAULT_FEED_CHANNEL = "top";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /** "cn" reads the channel lists; any other country reads its feed. */
    public static String getCountry(Context context) {
        return getPrefs(context).getString("news_country", "cn");
    }

    public static String getChannel(Context context) {
        return getPrefs(context).getString("news_channel", DEFAULT_CHANNEL);
    }

    public static void saveChannel(Context context, String channelId) {
        getPrefs(context).edit().putString("news_channel", channelId).commit();
    }

    public static String getFeedChannel(Context context) {
        return getPrefs(context).getString("news_feed_channel", DEFAULT_FEED_CHANNEL);
    }

    public static void saveFeedChannel(Context context, String channelId) {
        getPrefs(context).edit().putString("news_feed_channel", channelId).commit();
    }

    /** When the list was last fetched; 0 for never. */
    public static long getRefreshTime(Context context) {
        return getPrefs(context).getLong("news_refresh_time", 0);
    }

    public static void saveRefreshTime(Context context, long time) {
        getPrefs(context).edit().putLong("news_refresh_time", time).commit();
    }
}

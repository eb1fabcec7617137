package com.galnovik.news;

import com.galnovik.os.R;

/** View ids of the news widget and the article screen. */
public final class NewsViewIds {
    public static final int backButton = R.id.news_back;
    public static final int shareView = R.id.news_share;
    public static final int viewPager = R.id.news_pager;
    public static final int titleText = R.id.news_title;
    public static final int channelTitle = R.id.news_channel_title;
    public static final int newsList = R.id.news_list;
    public static final int noNetworkView = R.id.news_no_network;
    public static final int timeoutView = R.id.news_timeout;
    public static final int progressView = R.id.news_progress;
    public static final int itemTitle = R.id.news_item_title;
    public static final int itemDigest = R.id.news_item_digest;
    public static final int itemImage = R.id.news_item_image;
}

package com.galnovik.news;

import com.galnovik.os.R;

/** Layout ids of the news widget and the article screen. */
public final class NewsLayoutIds {
    public static final int activitySingleNews = R.layout.news_single_activity;
    public static final int widget = R.layout.news_widget;
    public static final int listItem = R.layout.news_list_item;
}
